/*
 * Streams the file through MessageDigest in 8 KB chunks, so large files such as APKs are never
 * held whole in memory.
 */
package app.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of files (PackageInfoUtil's APK md5).
 */
public class UserSettings {

    /**
     * The digest of the file's content under the named algorithm ("MD5", "SHA-1", ...);
     * IllegalStateException when the file can't be read or the algorithm is unknown.
     */
    public static byte[] digest(String algorithm, File file) {
        // try-with-resources closes the stream on every path, including when getInstance throws.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            // The loop ends when read returns -1 at end of file; an empty file gives the digest of
            // no bytes.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return digest.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            // Both failures come back as IllegalStateException wrapping the cause.
            throw new IllegalStateException(e);
        }
    }
}
