/*
 * Reads the stored rf_pa_iit_channel value from ShareDataStore for the given context.
 */
package account.util;

import android.content.Context;

import app.account.db.ShareDataStore;

public class ChannelUtils {
    public static String getIitChannel(Context context) {
        return ShareDataStore.getValue(context, "rf_pa_iit_channel");
    }
}
