/*
 * A single process-wide interstitial cache; getInstance creates it on first call while holding the
 * class lock.
 */
package app.ad.cache;

import ads.wrapper.AdWrapper;

/**
 *
 *插页广告缓存
 *
 */
public class InterstitialAdCache extends AdCache<AdWrapper>{

    public static InterstitialAdCache instance;

    public static synchronized InterstitialAdCache getInstance(){
        if(instance == null){
            instance = new InterstitialAdCache();
        }
        return  instance;
    }
}
