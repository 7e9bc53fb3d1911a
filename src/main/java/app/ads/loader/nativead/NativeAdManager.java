/*
 * Manages the shared native slot configured in CommonAdConfig, in the same way as the interstitial
 * manager. getAd polls NativeAdCache under the slot's position id and, on success, asks
 * loadIfAllowed for a refill. That path checks the native switch and override list before loadAd.
 * Unlike the interstitial side, each load that passes its checks builds a new AdSession and stores
 * it, replacing the previous one.
 */
package app.ads.loader.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.ad.cache.NativeAdCache;
import app.ads.loader.AdLoader2;
import ad.config.CommonAdConfig;
import app.ad.model.AdSize2;
import ads.mediation.wrapper.AdSession;
import ads.mediation.wrapper.BannerSettings;
import ads.wrapper.AdWrapper;
import app.core.AppContext;

/**
 * 公共原生广告位管理者
 */
public class NativeAdManager implements AdLoader2 {

    public static volatile NativeAdManager instance;
    private static final String TAG = "Hulk" + '.' + "CommonNativeAdManager";


    public static boolean debugEnabled = false;

    public AdSession nativeAdLoader;

    public static NativeAdManager getInstance() {
        if (instance == null) {
            synchronized (NativeAdManager.class) {
                if (instance == null) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载广告
     */
    public final void loadAd(final Context context) {
        final String adPositionId = CommonAdConfig.getInstance(context).getNativePositionId();
        final String adStrategy = CommonAdConfig.getInstance(context).getNativeStrategy();
        if (debugEnabled) {
            Log.e(TAG, "adPositionId = " + adPositionId);
            Log.e(TAG, "adStrategy = " + adStrategy);
        }
        if (TextUtils.isEmpty(adPositionId)) {
            return;
        }
        // isCached returns NativeAdCache.hasNoValidAd, so loading goes on only when that reports
        // true.
        if (!isCached()) {
            if (debugEnabled) {
                Log.d(TAG, "已缓存公共原生广告");
            }
            return;
        }
        // An existing session whose isReady() returns true blocks another request.
        if (nativeAdLoader != null && nativeAdLoader.isReady()) {
            Log.d(TAG, "nativeAdLoader isLoading");
            return;
        }


        // Each request asks for one ad of this size with a retry limit of 32. The new session gets
        // the application context, and resume() is called on it.
        BannerSettings.BannerSettingsBuilder builder = new BannerSettings.BannerSettingsBuilder(AdSize2.NATIVE_TYPE_156_100);
        builder.setAdCount(1);
        builder.setRetryLimit(32);
        BannerSettings settings = builder.build();

        nativeAdLoader = new AdSession(context.getApplicationContext(), adPositionId, adStrategy, settings);
        nativeAdLoader.resume();
    }

    public boolean isBlocked(String placementId) {
        if (!CommonAdConfig.getInstance(AppContext.getContext()).isNativeEnabled()) {
            if (debugEnabled) {
                Log.d(TAG, "公共原生广告位开关状态为：关闭");
            }
            return true;
        }
        if (isUnsupported(placementId)) {
            if (debugEnabled) {
                Log.d(TAG, "公共原生广告位 不符合当前请求要求");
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
        String adIds = CommonAdConfig.getInstance(AppContext.getContext()).getNativeOverrideId();
        if (TextUtils.isEmpty(adIds)) {
            return false;
        }
        // The rule matches the interstitial manager. With list "a1,a2" and slot id "nat": "a1"
        // passes, while "a3" and "nat" are rejected. An empty override list or an empty id means
        // the placement is not rejected.
        return !TextUtils.isEmpty(placementId) && (TextUtils.equals(placementId, CommonAdConfig.getInstance(AppContext.getContext()).getNativePositionId()) || !adIds.contains(placementId));
    }

    public boolean isCached() {
        final String adPositionId = CommonAdConfig.getInstance(AppContext.getContext()).getNativePositionId();
        return NativeAdCache.getInstance().hasNoValidAd(adPositionId);
    }

    @Override
    public AdWrapper getAd(String placementId) {
        if (isUnsupported(placementId)) {
            if (debugEnabled) {
                Log.d(TAG, "公共原生广告位 不支持当前广告位 ：" + placementId);
            }
            return null;
        }
        final String adPositionId = CommonAdConfig.getInstance(AppContext.getContext()).getNativePositionId();
        // Polling uses the slot's own position id, not the caller's placement id. The enable
        // switch is checked only for the refill that follows.
        final AdWrapper ad = NativeAdCache.getInstance().pollAd(adPositionId, 0);
        if (ad != null) {
            loadIfAllowed(placementId);
        }
        return ad;
    }
}
