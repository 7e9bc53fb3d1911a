/*
 * Computes the SHA-256 digest of a string's UTF-8 bytes through encode and renders it as lowercase
 * hex through hex.
 */
package support;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SHA-256 of a text, given as hex.
 */
public class HashUtil {

    public final byte[] digest;

    public HashUtil(byte[] digest) {
        this.digest = digest;
    }

    public static HashUtil encode(String value) {
        try {
            // A null value is hashed as the empty string, so encode(null) and encode("") give the
            // same digest.
            return new HashUtil(MessageDigest.getInstance("SHA-256")
                    .digest((value == null ? "" : value).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public String hex() {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps the leading zero and formats a negative byte as unsigned, so 0x0A becomes
            // "0a" and (byte) -1 becomes "ff"; the 32 digest bytes give 64 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
