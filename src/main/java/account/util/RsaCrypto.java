/*
 * Performs RSA PKCS#1 v1.5 operations with a public key supplied as Base64 X.509 text. Both
 * methods return null for a null key and on any failure instead of throwing.
 */
package account.util;

import android.util.Base64;

import app.device.StringEncryptor;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCrypto {
    /**
     * The plaintext uses the platform default charset, and the cipher bytes are turned into text
     * by StringEncryptor.encode rather than by android Base64.
     */
    public static String rsaEncrypt(String original, String key) {
        if (key != null) {
            try {
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
                RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                return StringEncryptor.encode(cipher.doFinal(original.getBytes()));
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The input must be standard Base64 cipher text, and the result is read as UTF-8. Decryption
     * uses the public key, so it recovers data produced with the matching private key.
     */
    public static String rsaDecrypt(String base64Encrypted, String key) {
        if (key != null) {
            try {
                byte[] decoded = Base64.decode(base64Encrypted, Base64.DEFAULT);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
                RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                return new String(cipher.doFinal(decoded), "utf-8");
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
