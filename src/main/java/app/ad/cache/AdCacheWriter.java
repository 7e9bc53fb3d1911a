/*
 * Counts ad events in SharedPreferences. Every public method forwards to increment with an action
 * name, and increment builds a key from unit id, source tag and action, then adds one to the
 * stored int.
 */
package app.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.ad.core.model.BaseAdParameter;
import app.core.AppContext;

/**
 * Keeps the engine's record of each ad source: how often it was requested, filled, shown and
 * clicked, counted per unit id and source tag in the "hulk_ad_record" preferences.
 */
public class AdCacheWriter {

    public static final String FILE = "hulk_ad_record";

    /** An adapter request started. */
    public static void recordLoad(BaseAdParameter p) {
        increment(p, "load");
    }

    /** An adapter filled the request. */
    public static void save(BaseAdParameter p) {
        increment(p, "fill");
    }

    public static void saveImpression(BaseAdParameter p) {
        increment(p, "impression");
    }

    public static void saveClick(BaseAdParameter p) {
        increment(p, "click");
    }

    /**
     * onAdDisplayed and onAdClicked are aliases that feed the same impression and click counters.
     */
    public static void onAdDisplayed(BaseAdParameter p) {
        saveImpression(p);
    }

    public static void onAdClicked(BaseAdParameter p) {
        saveClick(p);
    }

    /**
     * Synchronized so that two threads cannot read the same count and both write it plus one;
     * apply writes to disk asynchronously.
     */
    public static synchronized void increment(BaseAdParameter p, String action) {
        Context context = AppContext.getContext();
        if (p == null || context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String key = key(p.unitId, p.sourceTag, action);
        // A missing key starts at 0, so the first event stores 1.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public static String key(String unitId, String sourceTag, String action) {
        // Example: unit "u1", source "s" and action "fill" give the key "u1_s_fill"; a null part
        // appears as "null".
        return unitId + "_" + sourceTag + "_" + action;
    }
}
