/*
 * Builds the fields through a Uri.Builder in fixed order and returns only its encoded query, so
 * values are URL-encoded and the result has no leading "?", e.g. "package=com.x&client_id=...".
 */
package app.feedback.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

import app.core.AppContext;

/** The device and app fields that lead every feedback, as "k=v&...". */
public final class ClientInfo {
    /**
     * Package-private, so other packages go through getInstance.
     */
    static final ClientInfo INSTANCE = new ClientInfo();

    public static ClientInfo getInstance() {
        return INSTANCE;
    }

    public String buildDeviceInfo(Context context, int channelCode, String userAgent, String deviceToken) {
        // Encoding keeps a space or "&" inside a value, such as the user agent, from splitting
        // fields.
        return new Uri.Builder()
                .appendQueryParameter("package", context.getPackageName())
                .appendQueryParameter("client_id", AppContext.getClientId())
                .appendQueryParameter("channel", String.valueOf(channelCode))
                .appendQueryParameter("version_name", AppContext.getVersionName())
                .appendQueryParameter("version_code", String.valueOf(AppContext.getVersionCode()))
                .appendQueryParameter("os_version", Build.VERSION.RELEASE)
                .appendQueryParameter("brand", Build.BRAND)
                .appendQueryParameter("model", Build.MODEL)
                .appendQueryParameter("locale", Locale.getDefault().toString())
                .appendQueryParameter("user_agent", userAgent)
                .appendQueryParameter("device_token", deviceToken)
                .build().getEncodedQuery();
    }
}
