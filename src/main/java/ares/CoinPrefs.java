/*
 * Reads and writes the coin balance, a withdraw ad count, a withdraw-success flag and per-id
 * counts in the "ares" preference store through SharedPrefs.
 */
package ares;

import android.content.Context;

import app.prefs.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CoinPrefs {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static void addCoin(Context context, int coin) {
        // Zero or negative values are ignored, and a positive value overwrites the stored balance;
        // calling with 5 and then 3 leaves 3.
        if (coin > 0) {
            SharedPrefs.putInt(context, "ares", "my_coin", coin);
        }
    }

    public static int getWithdrawAdCount(Context context) {
        return SharedPrefs.getInt(context, "ares",
                "sp_key_with_draw_ad_num", 0);
    }

    public static void markWithdrawSuccess(Context context) {
        SharedPrefs.putBoolean(context, "ares", "with_success_record",
                true);
    }

    public static int getCoin(Context context) {
        return SharedPrefs.getInt(context, "ares", "my_coin", 0);
    }

    public static void setWithdrawAdCount(Context context, int adCount) {
        SharedPrefs.putInt(context, "ares",
                "sp_key_with_draw_ad_num", adCount);
    }

    public static void setCountById(Context context, int id, int count) {
        // Each id gets its own key, so id 7 is stored under "ares_7", with the digits formatted
        // for the default locale.
        SharedPrefs.putInt(context, "ares",
                String.format(Locale.getDefault(), "%s_%d", "ares", id), count);
    }
}
