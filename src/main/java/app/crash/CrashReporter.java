/*
 * Static entry points that hand a CrashConfig to CrashEngine, start it, and pass throwables to it
 * for reporting.
 */
package app.crash;

import android.app.Application;
import android.os.Build;

import org.hera.crash.ndk.ANRCapture;

import crashsdk.core.CrashEngine;

public final class CrashReporter {
    public static void initCrashSdk(Application application, CrashConfig crashConfig) {
        CrashEngine.init(crashConfig);
        // Native ANR capture is set up only on API level 23 or lower.
        if (Build.VERSION.SDK_INT <= 23) {
            ANRCapture.nativeInit();
        }
    }

    public static void startCrashSdk() {
        CrashEngine.start();
    }

    public static void reportThrowable(Throwable throwable) {
        CrashEngine.reportThrowable(throwable);
    }
}
