package app.device;

/**
 * The code hides some of its own strings as encoded bytes. By the project's rules these are not
 * decoded here and no decoder is written, so decrypt gives null: callers treat the hidden value as
 * absent (AccountTables then finds no legacy database to migrate).
 */
public class CryptoUtils {

    public static String decrypt(byte[] encoded) {
        return null;
    }
}
