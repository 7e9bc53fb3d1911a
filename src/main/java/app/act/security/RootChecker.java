/*
 * Checks four fixed directories for an su file only while the volatile rooted field is null, then
 * returns the cached answer.
 */
package app.act.security;

import java.io.File;

/**
 * Looks for an su binary after an activation; the result is kept for the process.
 */
public class RootChecker {

    public static volatile Boolean rooted;

    public static boolean check() {
        if (rooted == null) {
            boolean found = false;
            for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
                // The |= keeps checking every directory even after a hit.
                found |= new File(dir + "su").exists();
            }
            rooted = found;
        }
        return rooted;
    }
}
