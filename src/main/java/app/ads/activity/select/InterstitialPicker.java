/*
 * Resolves the interstitial activity class. When index config is enabled, it reads the provider's
 * allowed-network names and picks the entry at the configured position, capped at the list length.
 * It loads that class only if it directly extends the default class, and keeps the result in a
 * static cache.
 */
package app.ads.activity.select;

import ad.config.AdIndexConfig;
import ads.mediation.wrapper.AdProvider;
import ads.mediation.wrapper.HulkSdk;
import app.core.AppContext;

import java.util.ArrayList;

public class InterstitialPicker extends ActivityPicker {

    public static Class cachedActivity;


    @Override
    public Class resolve(Class defaultClass) {

        if (!AdIndexConfig.getInstance(AppContext.getContext()).isEnabled()) {
            return defaultClass;
        }

        // Once a class has been found, config changes no longer affect the result, though the
        // enabled check above still runs first.
        if (cachedActivity != null) {
            return cachedActivity;
        }

        ArrayList<String> names = getActivityNames();
        if (names == null || names.size() <= 0) {
            return defaultClass;
        }

        // 配置的位置从1开始，不超过列表长度
        int point = names.size();
        // Example: with 3 names and an index of 2, point becomes 2 and names.get(1) is used; with
        // an index of 5, point stays 3.
        if (getLimit() <= point) {
            point = getLimit();
        }


        // A null result leaves the cache empty, so the next call repeats the lookup.
        cachedActivity = getActivity(names.get(point - 1), defaultClass);
        if (cachedActivity != null) {
            return cachedActivity;
        }

        return defaultClass;
    }

    public int getLimit() {
        return AdIndexConfig.getInstance(AppContext.getContext()).getInterIndex();
    }

    public ArrayList<String> getActivityNames() {
        AdProvider provider = HulkSdk.getProvider();
        if (provider != null && provider.getAllowedNetworks() != null) {
            return provider.getAllowedNetworks();
        }
        return null;
    }
}
