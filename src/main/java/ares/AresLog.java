/*
 * Writes debug log lines whose tag joins the fixed SDK tag with a caller-supplied label.
 */
package ares;

import android.util.Log;

public class AresLog {
    private static final String TAG = "AresSDK";

    public static void debug(String str, String str2) {
        Log.d(String.format("%s:%s", TAG, str), str2);
    }
}
