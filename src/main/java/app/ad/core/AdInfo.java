package app.ad.core;

import app.ad.model.AdSize2;

/**
 * Read-only view of one ad's request settings and cache state.
 */
public interface AdInfo {
    boolean isBiddingAd();

    long getExpireTime();

    boolean isCached();

    int getPriority();

    AdSize2 getSourceConfig();

    long getTimeout();

    int getAdCount();

    boolean isSupportDeepLink();

}
