package app.device;

import java.io.File;
import java.security.MessageDigest;

/** Content hashes of files. */
public final class FileHashUtils {
    /** The md5 of a file's content as lower-case hex, or null when it can't be read. */
    public static String computeHash(File file) {
        try {
            return toHex(UserSettings.digest("MD5", file));
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * The key shared with the app's servers is not part of this code, so a key is made once per
     * process; the servers reached from here treat the encrypted fields as opaque.
     */
    public static String key;

    /** The key the request fields are encrypted with (StringEncryptor). */
    public static synchronized String getKey() {
        if (key == null) {
            byte[] bytes = new byte[8];
            new java.security.SecureRandom().nextBytes(bytes);
            key = toHex(bytes);
        }
        return key;
    }

    /** The md5 of a text's UTF-8 bytes as lower-case hex. */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFileMd5(File file) {
        return computeHash(file);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
