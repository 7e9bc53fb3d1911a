/*
 * Two layers live here: per-field scrambling, where encrypt's result is meant for encode(String),
 * and AES for request bodies, where KeyHelper draws a random key and seals device info with it
 * through BodyCipher. Both halves of the first pair use ISO-8859-1 so each char carries exactly
 * one byte.
 */
package app.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Light obfuscation of request fields: encrypt XORs the UTF-8 bytes with the key's bytes (the
 * result holds one char per byte), encode turns bytes into Base64 text without line breaks.
 */
public class StringEncryptor {

    public static String encrypt(String content, String key) {
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        // A null or empty key leaves the bytes unchanged, so the result is just the UTF-8 bytes
        // read back one char per byte.
        byte[] k = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        if (k.length > 0) {
            for (int i = 0; i < data.length; i++) {
                // The key repeats: with a 3-byte key, data byte 3 uses key byte 0 since 3 % 3 = 0.
                data[i] ^= k[i % k.length];
            }
        }
        // ISO-8859-1 maps every byte 0 to 255 to one char, so encode(String) recovers these exact
        // bytes; a UTF-8 decode here would alter byte runs that are not valid UTF-8.
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    public static String encode(String content) {
        // Must use the same charset as encrypt's result, or bytes above 127 come back changed.
        return encode(content.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static String encode(byte[] data) {
        // NO_WRAP keeps the Base64 on one line so it fits in a single request value.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** A fresh AES key per request, sealed with the device info it goes with. */
    public static class KeyHelper {

        public static byte[] generate() {
            // 16 random bytes make an AES-128 key.
            byte[] key = new byte[16];
            new java.security.SecureRandom().nextBytes(key);
            return key;
        }

        /** The device info encrypted with the key, and the SHA-256 of key and info; null on failure. */
        public static SealedKey seal(byte[] key, byte[] info) {
            // The digest takes the key first and then the info, so sign covers both; any failure,
            // including BodyCipher's IllegalStateException, returns null.
            try {
                java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
                digest.update(key);
                return new SealedKey(BodyCipher.encrypt(info, key), digest.digest(info));
            } catch (Exception e) {
                return null;
            }
        }

        public static class SealedKey {
            public final byte[] key;
            public final byte[] sign;

            public SealedKey(byte[] key, byte[] sign) {
                this.key = key;
                this.sign = sign;
            }
        }
    }

    /** AES (ECB, PKCS5 padding) of a request body. */
    public static class BodyCipher {

        public static byte[] encrypt(byte[] data, byte[] key) {
            try {
                // With PKCS5 padding the output is the input rounded up to the next 16 bytes, e.g.
                // 20 bytes give 32 and exactly 16 give 32.
                javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                // AES keys must be 16, 24 or 32 bytes; other lengths fail here.
                cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"));
                return cipher.doFinal(data);
            } catch (Exception e) {
                // Checked crypto exceptions are wrapped unchecked, so callers need no throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
