/*
 * Checks a permission against this process's own pid and uid, rather than a calling process.
 */
package app.device;

import android.content.Context;
import android.os.Process;

/** Whether this process holds a permission. */
public class PermissionChecker {
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
