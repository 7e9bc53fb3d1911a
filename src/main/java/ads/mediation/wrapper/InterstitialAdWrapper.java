/*
 * Ties a reward ad loader, and the AdWrapper it later receives, to a placement, and notifies the
 * interstitial listeners from AdCallbackRegistry.getSplashListeners() on load, pause, show and
 * destroy. The constructor registers this object with the loader, and setAd supplies the ad; until
 * then ad-dependent calls are skipped or return empty values. Showing chooses a path by the ad
 * form the wrapper holds. A rewarded ad shows in place, while banner, native and splash forms are
 * put into AdRegistry under their placement id and opened in a hosting activity that gets that id
 * as an extra.
 */
package ads.mediation.wrapper;

import android.content.Context;
import android.content.Intent;

import org.inland.mediation.activity.InlandInterActivity;
import org.inland.mediation.activity.InlandNatActivity;
import org.inland.mediation.activity.InlandSplActivity;

import ad.loader.RewardAdLoader;
import app.ad.callback.AdEventListener;
import app.ad.callback.RewardLoadListener;
import app.ad.callback.RewardVideoAdListener;
import app.ad.core.model.AdRequestGuard;
import ads.wrapper.AdRegistry;
import ads.wrapper.AdWrapper;

public class InterstitialAdWrapper extends AdRequestGuard {

    public RewardAdLoader loader;
    public String placementId;
    public AdWrapper ad;

    public InterstitialAdWrapper(Context context, String placementId, String section, InterstitialSettings adSettings) {
        loader = new RewardAdLoader(context.getApplicationContext(), placementId, section, adSettings);
        loader.setRewardAd(this);
        this.placementId = placementId;
    }

    public void loadAd(RewardVideoAdListener listener) {
        for (InterstitialAdListener adListener : AdCallbackRegistry.getInstance().getSplashListeners()) {
            // The chained RewardVideoAdListener goes to the ad's native event listener, not to the
            // loader; with no ad set, it goes nowhere.
            listener = adListener.transformLoadRequest(this, listener, placementId);
        }

        if (ad != null) {
            ad.setNativeEventListener(listener);
        }
    }

    @Override
    public boolean isCacheEnabled() {
        // True only for a destroyed ad; isInvalid builds on this.
        return ad != null && ad.isDestroyed();
    }

    @Override
    public boolean canRequest() {
        if (super.canRequest())
            return true;
        // Past the base guard, a request is allowed when there is no ad or the ad has expired; for
        // example, a null ad gives !(false) = true, and a live, unexpired ad gives false.
        return !(ad != null && !ad.isExpired());
    }

    @Override
    public boolean isClickable() {
        return ad != null && ad.isDisplayed();
    }

    /** A destroyed or expired ad can't be shown again. */
    public boolean isInvalid() {
        return isCacheEnabled() || (ad != null && ad.isExpired());
    }

    public void releaseLoader() {
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }

    public void destroyAd() {
        if (ad != null) {
            ad.destroy();
        }
        for (InterstitialAdListener adListener : AdCallbackRegistry.getInstance().getSplashListeners()) {
            adListener.onDestroy(this, placementId);
        }
    }

    /**
     * 广告位id
     *
     * @return 广告位id
     */
    public String getPlacementId() {
        // Reads the ad's placement id rather than the placementId field, so before setAd this
        // returns "" even though the field is set.
        return ad != null ? ad.getPlacementId() : "";
    }

    public String getAdSource() {
        return ad != null ? ad.getSourceTypeTag() : "";
    }

    public void pause() {
        if (loader != null) {
            // pause triggers a loader load, unless the loader was released, then sends onPause.
            loader.load();
        }

        for (InterstitialAdListener adListener : AdCallbackRegistry.getInstance().getSplashListeners()) {
            adListener.onPause(this, placementId);
        }
    }

    public void showAdDefault() {
        showAd("");
    }

    public void showAd(String parameter) {
        // While ads are shielded, nothing is shown and no listener hears onShow.
        if (HulkSdk.isAdShielded())
            return;

        if (ad != null) {
            // The parameter is applied before any show path, including the direct banner one.
            ad.applyParameter(parameter);
            if (ad.rewardedAd != null) {
                ad.show(null);
            } else if (ad.bannerAd != null) {
                if (getAdSource().equals("kw1")) {
                    // this source is shown directly, without the hosting activity or the listeners
                    ad.bannerAd.show();
                    return;
                } else {
                    // Registering first puts the ad in AdRegistry under the same id the intent
                    // carries as its placementId extra; Android requires FLAG_ACTIVITY_NEW_TASK
                    // when starting an activity from a non-Activity context.
                    AdRegistry.register(ad.getPlacementId(), ad);
                    Intent intent = new Intent(HulkSdk.getContext(), InlandInterActivity.class);
                    intent.setAction("inner_action");
                    intent.putExtra("placementId", ad.getPlacementId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // Any exception from startActivity is swallowed, and the listeners below
                        // still get onShow.
                        HulkSdk.getContext().startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
            } else if (ad.nativeAd != null) {
                AdRegistry.register(ad.getPlacementId(), ad);
                // Static listener state on the native activity is cleared before each native
                // launch.
                InlandNatActivity.clearStaticListener();
                Intent intent = new Intent(HulkSdk.getContext(), InlandNatActivity.class);
                intent.setAction("inner_action");
                intent.putExtra("placementId", ad.getPlacementId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    HulkSdk.getContext().startActivity(intent);
                } catch (Exception ignored) {
                    ;
                }
            } else if (ad.splashAd != null) {
                AdRegistry.register(ad.getPlacementId(), ad);
                Intent intent = new Intent(HulkSdk.getContext(), InlandSplActivity.class);
                intent.setAction("inner_action");
                intent.putExtra("placementId", ad.getPlacementId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    HulkSdk.getContext().startActivity(intent);
                } catch (Exception ignored) {
                    ;
                }
            }
        }

        // Runs on every path except the shielded return and the direct banner return, including
        // when no ad is set.
        for (InterstitialAdListener adListener : AdCallbackRegistry.getInstance().getSplashListeners()) {
            adListener.onShow(this);
        }
    }

    public void loadAdWithParams(RewardLoadListener listener) {
        for (InterstitialAdListener adListener : AdCallbackRegistry.getInstance().getSplashListeners()) {
            listener = adListener.transformLoadParams(this, listener, placementId);
        }

        // Must run before releaseLoader, because the loader isn't null-checked here.
        loader.setAdListener(listener);
    }

    @Override
    public String getSourceTag() {
        return ad != null ? ad.getSourceTag() : "";
    }

    public void setAd(AdWrapper ad) {
        this.ad = ad;
    }

    public void setDownloadEventListener(AdEventListener listener) {
        if (ad != null) {
            ad.setDownloadEventListener(listener);
        }
    }

}
