/*
 * Maps permission names to a check of whether each is granted and to the settings page that grants
 * it. The names are real Android permissions plus a few special keys. requestWithGuide ties these
 * together: it finds the first missing permission and opens its page from an Activity. It also
 * registers a lifecycle watcher on the Application, which reports the result once that same
 * Activity resumes. Any key not listed in the switches falls to the runtime permission check and
 * the app's details page.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.core.AppContext;

/**
 * The permissions the guide knows, whether each is granted, the settings page that turns it on,
 * and a request that opens that page for the first missing one and reports when the user is back.
 */
public final class GuideRules {
    public static final String FLOAT_WINDOW_PERMISSION = Manifest.permission.SYSTEM_ALERT_WINDOW;
    /**
     * Has no case of its own in the switches below, so it is checked with checkSelfPermission and
     * guided to the app details page.
     */
    public static final String LOCATION_BACKGROUND_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    /**
     * Not an Android permission but a key used only here, for the battery optimization exemption.
     */
    public static final String POWER_MANAGER_PERMISSION = "power_manager_ignore_battery";

    /** Whether the guide closes by itself once its permission is granted. */
    public static boolean autoDismiss;

    public static void setAutoDismiss(boolean dismiss) {
        autoDismiss = dismiss;
    }

    /** Where the float window page lands; the float window guide follows it. */
    @Nullable
    public static GuideTarget getGuideTarget() {
        PageInfo page = getPageInfo(FLOAT_WINDOW_PERMISSION);
        return page != null ? page.getTarget() : null;
    }

    @Nullable
    public static PageInfo getPageInfo(@NonNull String permission) {
        // Every branch returns a new page, so the result is never null. The package Uri limits the
        // pages that accept one to this app.
        Context context = AppContext.getContext();
        Uri pkg = Uri.fromParts("package", context.getPackageName(), null);
        switch (permission) {
            case FLOAT_WINDOW_PERMISSION:
                return new SettingRule(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg), GuideTarget.TO_PERMISSION_INFO);
            case Manifest.permission.WRITE_SETTINGS:
                return new SettingRule(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, pkg), GuideTarget.TO_PERMISSION_INFO);
            case "notification_display":
                // This page takes the package as an extra rather than as a data Uri.
                return new SettingRule(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()), GuideTarget.TO_PERMISSION_INFO);
            case POWER_MANAGER_PERMISSION:
                return new WindowRule(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
            case "enabled_notification_listeners":
                return new WindowRule(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            case AppOpsManager.OPSTR_GET_USAGE_STATS:
                return new WindowRule(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            case "accessibility_service":
                return new WindowRule(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            default:
                return new SettingRule(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg), GuideTarget.TO_SETTING);
        }
    }

    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        switch (permission) {
            case FLOAT_WINDOW_PERMISSION:
                return Settings.canDrawOverlays(context);
            case Manifest.permission.WRITE_SETTINGS:
                return Settings.System.canWrite(context);
            case "notification_display":
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            case "enabled_notification_listeners":
                return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
            case AppOpsManager.OPSTR_GET_USAGE_STATS: {
                int mode = ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                        .checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
                // MODE_ALLOWED counts as granted, and MODE_DEFAULT defers to the
                // PACKAGE_USAGE_STATS permission. Any other mode counts as not granted.
                return mode == AppOpsManager.MODE_ALLOWED || (mode == AppOpsManager.MODE_DEFAULT
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
            }
            case "accessibility_service": {
                String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                // The setting is a colon-separated list of package/class names, so the package
                // followed by a slash matches any of this app's services. A null setting means
                // none are enabled.
                return enabled != null && enabled.contains(context.getPackageName() + "/");
            }
            case POWER_MANAGER_PERMISSION:
                return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName());
            default:
                return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        // Stops at the first missing permission. An empty array counts as all granted.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports at once when all are granted, or when the first missing one has no page to open;
     * else opens that page and reports when the requesting activity resumes.
     */
    public static void requestWithGuide(@NonNull Context context, @NonNull PermissionListener listener, @NonNull ArrayList<String> permissions) {
        // Copied to an array so the watcher keeps the list as it is now, whatever happens later to
        // the caller's ArrayList.
        final String[] all = permissions.toArray(new String[0]);
        String missing = null;
        // Only the first missing permission is guided; the others are checked again when the
        // result is reported.
        for (String permission : all) {
            if (!hasPermission(context, permission)) {
                missing = permission;
                break;
            }
        }
        PageInfo page = missing != null ? getPageInfo(missing) : null;
        // Reports without guiding in three cases: nothing is missing, no activity on the device
        // resolves the page, or the context is not an Activity, which the watcher needs to wait
        // for. granted is true only in the first case.
        if (page == null || !page.isValid() || !(context instanceof Activity)) {
            listener.onResult(missing == null, all);
            return;
        }
        final Activity activity = (Activity) context;
        // Registered before the page opens, so the resume that follows the user's return is seen.
        activity.getApplication().registerActivityLifecycleCallbacks(new ResultWatcher(activity, listener, all));
        page.open(activity);
        listener.onPageOpened(activity, missing);
    }

    static final class ResultWatcher implements Application.ActivityLifecycleCallbacks {
        final Activity activity;
        final PermissionListener listener;
        final String[] permissions;

        ResultWatcher(Activity activity, PermissionListener listener, String[] permissions) {
            this.activity = activity;
            this.listener = listener;
            this.permissions = permissions;
        }

        @Override
        public void onActivityResumed(@NonNull Activity resumed) {
            // Unregisters first so the result is reported once. All permissions are checked, not
            // just the one whose page was opened.
            if (resumed == activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                listener.onResult(hasPermissions(activity, permissions), permissions);
            }
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity destroyed) {
            // If the activity is destroyed before it resumes, the watcher is removed and the
            // listener never gets onResult.
            if (destroyed == activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override public void onActivityCreated(@NonNull Activity a, @Nullable Bundle b) { }
        @Override public void onActivityStarted(@NonNull Activity a) { }
        @Override public void onActivityPaused(@NonNull Activity a) { }
        @Override public void onActivityStopped(@NonNull Activity a) { }
        @Override public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) { }
    }
}
