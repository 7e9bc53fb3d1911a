/*
 * A single process-wide splash cache; getInstance creates it on first call while holding the class
 * lock.
 */
package app.ad.cache;

import ads.wrapper.AdWrapper;

/**
 *
 * 开屏广告缓存
 */
public class SplashAdCache extends AdCache<AdWrapper> {
    public static SplashAdCache instance;

    public static synchronized SplashAdCache getInstance() {
        if (instance == null) {
            instance = new SplashAdCache();
        }
        return instance;
    }
}
