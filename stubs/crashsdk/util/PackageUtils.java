package crashsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the crash SDK's package helper: the installed version code, -1 when unknown. */
public final class PackageUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
