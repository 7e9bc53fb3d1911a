/*
 * Turns non-empty text into its StringEncryptor-encrypted, encoded form for request fields; null
 * or empty input gives "".
 */
package app.net.codec;

import android.text.TextUtils;
import android.util.Base64;

import app.device.StringEncryptor;

public class Base64Helper {


    public static String encodeBase64(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return StringEncryptor.encode(StringEncryptor.encrypt(value, ""));
    }

}
