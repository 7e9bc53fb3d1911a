/*
 * The saved channel wins unless it is null or empty; the context is not read.
 */
package app.distribution;

import android.content.Context;
import android.text.TextUtils;

/**
 * The channel to use when no source gives one: the saved channel, else the fallback.
 */
public class ChannelFetcher {

    public static String fetchChannel(Context context, String savedChannel, String fallback) {
        // e.g. saved "" with fallback "def" gives "def".
        return TextUtils.isEmpty(savedChannel) ? fallback : savedChannel;
    }
}
