/*
 * sign builds the plain query with buildQueryString, XORs it with FileHashUtils' key via
 * StringEncryptor.encrypt and Base64-encodes the result. The shared instance holds no per-call
 * state, and allowedSigns is a static that setAllowedSigns replaces.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Builds the "p" value sent with server requests: the app's identity (client id, channel,
 * package, version and the md5 of its signing certificate) encrypted like the other fields.
 */
public class SignUtil {

    public static final SignUtil instance = new SignUtil();

    public static SignUtil getInstance() {
        return instance;
    }

    /** The sign ids this build accepts, as App sets them at start. */
    public static String allowedSigns;

    public static void setAllowedSigns(String signs) {
        allowedSigns = signs;
    }

    public String sign(Context context, String clientId, String channel, String extra) {
        return StringEncryptor.encode(StringEncryptor.encrypt(
                buildQueryString(context, clientId, channel, extra), FileHashUtils.getKey()));
    }

    /**
     * Fields come in fixed order, e.g. "cid=7&channel=c&pkg=p&ver=12&sign=<hex>", with values
     * appended as given and no URL encoding.
     */
    public String buildQueryString(Context context, String clientId, String channel, String extra) {
        StringBuilder sb = new StringBuilder();
        sb.append("cid=").append(clientId);
        sb.append("&channel=").append(channel);
        sb.append("&pkg=").append(context.getPackageName());
        // If the package lookup or MD5 fails, ver and sign are left out but cid, channel, pkg and
        // extra still go in.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            sb.append("&ver=").append(info.versionCode);
            // Only the first signature is hashed, as the MD5 of its bytes turned to hex by
            // FileHashUtils.toHex.
            if (info.signatures != null && info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                sb.append("&sign=").append(FileHashUtils.toHex(
                        java.security.MessageDigest.getInstance("MD5").digest(signature.toByteArray())));
            }
        } catch (Exception ignored) {
        }
        // extra goes in raw after one "&", e.g. "a=1" adds "&a=1"; null or empty adds nothing.
        if (extra != null && !extra.isEmpty()) {
            sb.append('&').append(extra);
        }
        return sb.toString();
    }
}
