/*
 * Before Android 8.0 the answer is always "1". The short-circuit keeps canRequestPackageInstalls,
 * which needs API 26, from running there.
 */
package org.lorvaria.ssplib

import android.content.Context
import android.os.Build

/** Whether the app may install APKs from unknown sources: "1" yes, "0" no. */
object AuthorityUtil {
    @JvmStatic
    fun getUnKnownSourceApkStatus(context: Context): String =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()) "1" else "0"
}
