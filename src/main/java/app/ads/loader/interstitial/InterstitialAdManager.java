/*
 * Manages the shared interstitial slot configured in CommonAdConfig. getAd serves a placement from
 * InterstitialAdCache under the slot's own position id. When getAd hands out an ad, it triggers a
 * refill through loadIfAllowed. That path checks the slot switch and override list, then calls
 * loadAd, which skips the request on its cache check or when an existing ad reports onDismiss()
 * true. One InterstitialAd2 is kept in the instance and reused across loads.
 */
package app.ads.loader.interstitial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.ad.cache.InterstitialAdCache;
import app.ads.loader.AdLoader2;
import ad.config.CommonAdConfig;
import app.ad.model.AdSize2;
import ads.mediation.wrapper.AdMetadata;
import ads.mediation.wrapper.InterstitialAd2;
import ads.wrapper.AdWrapper;
import app.core.AppContext;

/**
 * 公共插屏广告位管理者
 */

@SuppressLint("LongLogTag")
public class InterstitialAdManager implements AdLoader2 {

    public static volatile InterstitialAdManager instance;
    private static final String TAG = "Hulk" + '.' + "CommonInterstitialAdManager";


    public static boolean debugEnabled = false;

    public InterstitialAd2 interstitialAd;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载广告
     */
    public final void loadAd(final Context context) {
        final String adPositionId = CommonAdConfig.getInstance(context).getInterstitialPositionId();
        final String adStrategy = CommonAdConfig.getInstance(context).getInterstitialStrategy();
        if (debugEnabled) {
            Log.e(TAG, "adPositionId = " + adPositionId);
            Log.e(TAG, "adStrategy = " + adStrategy);
        }

        if (TextUtils.isEmpty(adPositionId)) {
            return;
        }
        // isCached returns InterstitialAdCache.hasNoValidAd, so loading goes on only when that
        // reports true.
        if (!isCached()) {
            if (debugEnabled) {
                Log.e(TAG, "已缓存到公共插屏广告");
            }
            return;
        }
        if (interstitialAd != null && interstitialAd.onDismiss()) {
            Log.d(TAG, "mInterstitialAd isLoading");
            return;
        }

        AdMetadata.Builder builder = new AdMetadata.Builder(AdSize2.INTERSTITIAL_TYPE_2_3);
        builder.setDeepLinkEnabled(true);
        final AdMetadata settings = builder.build();


        // The InterstitialAd2 is built only on the first load, so position ids or strategies read
        // on later calls are never passed to it. Every load then calls release() on that same
        // object.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd2(context, adPositionId, adStrategy, settings);
        }
        interstitialAd.release();
    }

    public boolean isBlocked(String placementId) {
        if (!CommonAdConfig.getInstance(AppContext.getContext()).isInterstitialEnabled()) {
            if (debugEnabled) {
                Log.e(TAG, "公共插屏广告位开关状态为：关闭");
            }
            return true;
        }
        if (isUnsupported(placementId)) {
            if (debugEnabled) {
                Log.e(TAG, "公共插屏广告位 不符合当前请求要求");
            }
            return true;
        }
        return false;
    }

    public void loadIfAllowed(String placementId) {
        if (!isBlocked(placementId)) {
            loadAd(AppContext.getContext());
        }
    }

    public final boolean isUnsupported(String placementId) {
        String adIds = CommonAdConfig.getInstance(AppContext.getContext()).getInterstitialOverrideId();
        if (TextUtils.isEmpty(adIds)) {
            return false;
        }
        // An empty override list allows every placement. Otherwise a non-empty id is rejected if
        // it equals the slot's own id or is not a substring of the list. With list "p1,p2" and
        // slot id "pub": "p1" passes, "p3" and "pub" are rejected, and "p" passes because contains
        // matches substrings. An empty id is never rejected.
        return !TextUtils.isEmpty(placementId) && (TextUtils.equals(placementId, CommonAdConfig.getInstance(AppContext.getContext()).getInterstitialPositionId()) || !adIds.contains(placementId));
    }

    public boolean isCached() {
        final String adPositionId = CommonAdConfig.getInstance(AppContext.getContext()).getInterstitialPositionId();
        return InterstitialAdCache.getInstance().hasNoValidAd(adPositionId);
    }

    @Override
    public AdWrapper getAd(String placementId) {
        if (isUnsupported(placementId)) {
            if (debugEnabled) {
                Log.d(TAG, "公共插屏广告位 不支持当前广告位 ：" + placementId);
            }
            return null;
        }
        final String adPositionId = CommonAdConfig.getInstance(AppContext.getContext()).getInterstitialPositionId();
        // No on/off check happens here, so a disabled slot can still serve an ad already cached;
        // only the refill is blocked.
        final AdWrapper ad = InterstitialAdCache.getInstance().pollAd(adPositionId, 0);
        if (ad != null) {
            loadIfAllowed(placementId);
        }
        return ad;
    }
}
