/*
 * Builds a browser-style User-Agent from the Android release, default locale, device model and
 * build ID once, then serves the cached string for the life of the process.
 */
package account.util;

import android.os.Build;

import java.util.Locale;

public class UserAgentUtils {
    public static String cachedUserAgent;

    /**
     * Keeps only printable ASCII from space to ~, so a model name with other characters still
     * yields a valid header: "M1™ X" becomes "M1 X".
     */
    public static String filterPrintable(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; str.length() > i; i++) {
            char charAt = str.charAt(i);
            if (charAt >= ' ' && charAt <= '~') {
                stringBuilder.append(charAt);
            }
        }
        return stringBuilder.toString();
    }

    public static synchronized String getUserAgent() {
        synchronized (UserAgentUtils.class) {
            // Once the value is cached, later locale changes are not reflected.
            if (cachedUserAgent != null) {
                String str = cachedUserAgent;
                return str;
            }
            // With release 13, locale en_US, model M1 and build ID ABC, the result starts
            // "Mozilla/5.0 (Linux; Android 13; en_US; M1 Build/ABC)".
            StringBuilder userAgent = new StringBuilder("Mozilla/5.0 (Linux; Android ");
            String string = Build.VERSION.RELEASE;
            if (string.length() > 0) {
                userAgent.append(string);
            } else {
                userAgent.append("1.0");
            }
            userAgent.append("; ");
            userAgent.append(Locale.getDefault().toString());
            userAgent.append("; ");
            String string2 = Build.MODEL;
            if (string2.length() > 0) {
                userAgent.append(string2);
            }
            userAgent.append(" Build/").append(Build.ID);
            userAgent.append(") AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
            cachedUserAgent = filterPrintable(userAgent.toString());
            string = cachedUserAgent;
            return string;
        }
    }
}
