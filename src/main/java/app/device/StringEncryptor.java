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
        byte[] k = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        if (k.length > 0) {
            for (int i = 0; i < data.length; i++) {
                data[i] ^= k[i % k.length];
            }
        }
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    public static String encode(String content) {
        return encode(content.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
