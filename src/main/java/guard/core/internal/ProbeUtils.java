/*
 * Compares the data directory path with the package name as plain text: a null dataDir counts as
 * not boxed, and any path that contains the name counts as the app's own.
 */
package guard.core.internal;

import android.content.Context;

/**
 * Detects an app clone ("box"): the app's data folder is not under its own package's path.
 */
public class ProbeUtils {
    public static boolean isBoxed(Context context) {
        String dir = context.getApplicationInfo().dataDir;
        return dir != null && !dir.contains(context.getPackageName());
    }
}
