/*
 * Checks connectivity. isUsable is true only when a context is present, the connectivity service
 * exists and its active network reports connected.
 */
package ads.mediation.sdk.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers HulkSdk.isAdShielded() once skipShieldCheck is off; it reports whether the device has a
 * connected network.
 */
public class ConfigChecker {

    public final Context context;

    public ConfigChecker(Context context) {
        this.context = context;
    }

    public static ConfigChecker forContext(Context context) {
        return new ConfigChecker(context);
    }

    public boolean isUsable() {
        // No context, no service or no active network all give false rather than throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
