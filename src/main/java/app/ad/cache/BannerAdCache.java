/*
 * A single process-wide banner cache; getInstance creates it on first call while holding the class
 * lock.
 */
package app.ad.cache;

import ads.wrapper.AdWrapper;

/**
 *
 * banner广告缓存
 */
public class BannerAdCache extends AdCache<AdWrapper> {
    public static BannerAdCache instance;

    public static synchronized BannerAdCache getInstance() {
        if (instance == null) {
            instance = new BannerAdCache();
        }
        return instance;
    }
}
