/*
 * Gives how many ads to request per placement for two count kinds, keys ending "_pl_c" and
 * "_tx_c", from a shared LegacyConfig over "hulk_ad_count.prop". Unless key "e" is 1, every answer
 * is 1. Otherwise each count is raised to at least 1, and a global count above 1 replaces the
 * per-placement one.
 */
package ad.config;

import android.annotation.SuppressLint;
import android.content.Context;

import config.LegacyConfig;

@SuppressLint("LongLogTag")
public class AdCountConfig extends LegacyConfig {

    public static AdCountConfig instance = null;

    public AdCountConfig(Context context) {
        super(context, "hulk_ad_count.prop");
    }

    /**
     * Built once from the application context and shared by every caller.
     */
    public static AdCountConfig getInstance(Context context) {
        if (null == instance) {
            synchronized (AdCountConfig.class) {
                if (null == instance) {
                    instance = new AdCountConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Example: with e=1, "p1_pl_c"=3 and "all_pl_c"=1, this returns 3; with "all_pl_c"=5 it
     * returns 5 whatever "p1_pl_c" holds.
     */
    public int getPlacementCount(String placementId) {
        boolean enable = isEnabled();
        if (!enable) {
            return 1;
        }

        int count = getInt(placementId + "_pl_c", 1);
        if (count <= 0) {
            count = 1;
        }

        //通用配置大于1时优先返回通用的adCount，否则返回placementID对应的adCount
        int allCount = getAllPlacementCount();
        if (allCount > 1) {
            return allCount;
        }

        return count;
    }

    public final int getAllPlacementCount() {
        int allCount = getInt("all_pl_c", 1);
        if (allCount <= 0) {
            allCount = 1;
        }

        return allCount;
    }

    public boolean isEnabled() {
        // Defaults to 0, so counts stay at 1 until the key is set to 1.
        int enable = getInt("e", 0);
        return enable == 1;
    }

    public final int getAllTxCount() {
        int allCount = getInt("all_tx_c", 1);
        if (allCount <= 0) {
            allCount = 1;
        }

        return allCount;
    }

    public int getTxCount(String placementId) {
        boolean enable = isEnabled();
        if (!enable) {
            return 1;
        }

        int count = getInt(placementId + "_tx_c", 1);
        if (count <= 0) {
            count = 1;
        }

        //通用配置大于1时优先返回通用的adCount，否则返回placementID对应的adCount
        int allCount = getAllTxCount();
        if (allCount > 1) {
            return allCount;
        }

        return count;
    }
}
