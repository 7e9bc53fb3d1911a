/*
 * A single process-wide native ad cache; getInstance creates it on first call while holding the
 * class lock.
 */
package app.ad.cache;

import ads.wrapper.AdWrapper;

/**
 *
 * 原生广告缓存
 * @see AdCache
 * 
 */
public class NativeAdCache extends AdCache<AdWrapper> {
    public static NativeAdCache instance;

    public static synchronized NativeAdCache getInstance() {
        if (instance == null) {
            instance = new NativeAdCache();
        }
        return instance;
    }
}
