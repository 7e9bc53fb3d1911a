/*
 * Encrypts and decrypts strings with AES in ECB mode and PKCS5 padding, carrying the ciphertext as
 * Base64 text. Both directions take their key from getKeySpec, which pads a secret string to 16
 * bytes through toKeyBytes. Null or empty input returns null before any cipher work.
 */
package app.crypto;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
	public static Cipher getCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
		return Cipher.getInstance("AES/ECB/PKCS5Padding");
	}


	public static String encrypt(String content) {
		if (content == null || content.length() == 0) {
			return null;
		}
		SecretKeySpec keySpec = getKeySpec();
		byte[] b = null;
		try {
			Cipher cipher = getCipher();
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			// getBytes here and new String in decrypt both use the platform default charset, so a
			// round trip depends on both sides sharing it.
			byte[] cByte = content.getBytes();
			b = cipher.doFinal(cByte);
		} catch (Exception e) {

		}
		return Base64.encodeToString(b, Base64.DEFAULT);
	}


	// Copies at most 16 bytes of the secret into a zero-padded 128-bit key.
	public static byte[] toKeyBytes(String secret) {
		byte[] bytes = secret.getBytes();
		byte[] key = new byte[16];
		// A 20-byte secret keeps bytes 0 to 15 and drops the rest; a 5-byte secret fills key[0] to
		// key[4].
		for (int i = 0; i < bytes.length; i++) {
			if (bytes.length > i && i < key.length) {
				key[i] = bytes[i];
			}
		}
		return key;
	}


	public static String decrypt(String base64) {
		if (base64 == null || base64.length() == 0) {
			return null;
		}
		SecretKeySpec keySpec = getKeySpec();
		byte[] cByte = null;
		try {
			Cipher cipher = getCipher();
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			cByte = cipher.doFinal(Base64.decode(base64, Base64.DEFAULT));
		} catch (Exception e) {

		}
		return cByte == null ? null : new String(cByte);
	}

	public static SecretKeySpec getKeySpec() {
		String secret = "";
		byte[] raw = toKeyBytes(secret);
		return new SecretKeySpec(raw, "AES");
	}

}
