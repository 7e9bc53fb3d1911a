/*
 * Every start goes through startActivity, which adds NEW_TASK for non-activity contexts as Android
 * requires and swallows ActivityNotFoundException, so a missing handler fails silently. launchApp
 * looks up the package's launch intent first and reports whether it started anything; installApk
 * builds a view intent for the APK and starts it for a result. launch, startIntent and openApp are
 * thin wrappers over these.
 */
package sdk.guide.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Starts the guide screens, the installer for a downloaded APK and installed apps.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /**
     * Starts the intent from any context; with animated false an activity caller shows no
     * transition, so a toast screen appears over it in place.
     */
    public static void launch(Context context, Intent intent, boolean animated) {
        startActivity(context, intent);
        // overridePendingTransition only takes effect right after the activity's startActivity, so
        // it must follow the start.
        if (!animated && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Adds the flag to the caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no screen for it: nothing to start
        }
    }

    public static void startIntent(Context context, Intent intent) {
        startActivity(context, intent);
    }

    /**
     * Opens the installed app through the package manager's launch intent; false when the app has
     * none (not installed).
     */
    public static boolean launchApp(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            return false;
        }
        // Returns true once the intent is handed over, even if startActivity then finds no handler
        // and swallows the error.
        startActivity(context, launch);
        return true;
    }

    public static boolean openApp(Context context, String packageName) {
        return launchApp(context, packageName);
    }

    /**
     * Hands the APK to the system installer through InstallApkProvider; the result comes back to
     * the activity under requestCode. False when the file is missing or no installer answers.
     */
    public static boolean installApk(Activity activity, File apk, int requestCode) {
        if (apk == null || !apk.isFile()) {
            return false;
        }
        // From Android N on, file URIs may not leave the app, so a content URI is built whose
        // authority, the package name plus the suffix, must match a provider declared in the
        // manifest.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".installapkprovider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
