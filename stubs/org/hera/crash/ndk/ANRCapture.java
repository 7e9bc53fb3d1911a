package org.hera.crash.ndk;

/**
 * Stand-in for the crash SDK's native ANR capture (its native library can't load on the JVM):
 * records that it was started.
 */
public final class ANRCapture {
    public static boolean started;

    public static void nativeInit() {
        started = true;
    }
}
