/*
 * Binds one splash loader, and the splash ad it later receives, to a placement, and reports
 * lifecycle calls to the banner listeners from AdCallbackRegistry.getRewardListeners(). The
 * constructor registers this wrapper with the loader through setSplashView. The ad arrives through
 * setAd, and until then every ad-dependent method does nothing or returns false or an empty tag.
 * Load and event listeners pass through each banner listener's transform method before they reach
 * the loader or the ad.
 */
package ads.mediation.wrapper;

import android.content.Context;
import android.view.ViewGroup;

import ad.loader.SplashLoader;
import app.ad.callback.AdEventListener;
import app.ad.callback.SplashInteractionListener;
import app.ad.callback.SplashLoadListener;
import app.ad.core.model.AdRequestGuard;
import app.splash.AbstractSplashAd;

public class BannerAdWrapper extends AdRequestGuard {

    public SplashLoader loader;
    public final String placementId;
    public AbstractSplashAd ad;

    public BannerAdWrapper(Context context, String placementId, String sectionId, SplashSettings adSettings) {
        loader = new SplashLoader(context.getApplicationContext(), placementId, sectionId, adSettings);
        loader.setSplashView(this);
        this.placementId = placementId;
    }

    @Override
    public String getSourceTag() {
        return ad != null ? ad.sourceTag : "";
    }

    @Override
    public boolean isCacheEnabled() {
        return ad != null && ad.isDestroyed();
    }

    @Override
    public boolean canRequest() {
        // The base guard's answer wins; otherwise a request is allowed only when an ad exists and
        // has expired, so with no ad this returns false unless the base permits it.
        if (super.canRequest())
            return true;
        return ad != null && ad.isExpired();
    }

    @Override
    public boolean isClickable() {
        return ad != null && ad.isDisplayed();
    }

    public void releaseLoader() {
        if (loader != null) {
            // The field is nulled after release, so pause and loadAd skip the loader instead of
            // touching it again.
            loader.release();
            loader = null;
        }
    }

    public void destroyAd() {
        if (ad != null) {
            ad.destroy();
        }
        // Listeners get onDestroy even when no ad was set, and the ad field keeps its reference
        // afterwards.
        for (BannerAdListener adListener : AdCallbackRegistry.getInstance().getRewardListeners()) {
            adListener.onDestroy(this, placementId);
        }
    }

    public void pause() {
        if (loader != null) {
            // pause triggers a loader load, if the loader hasn't been released, and then sends
            // onPause.
            loader.load();
        }

        for (BannerAdListener adListener : AdCallbackRegistry.getInstance().getRewardListeners()) {
            adListener.onPause(this, placementId);
        }
    }

    public void showAdDefault(ViewGroup splashContainer) {
        showAd(splashContainer, "");
    }

    public void showAd(ViewGroup splashContainer, String parameter) {
        // While ads are shielded, nothing is shown and no listener hears onShow.
        if (HulkSdk.isAdShielded())
            return;

        if (ad != null) {
            if (ad.mBaseAdParameter != null) {
                // The caller's parameter becomes the ad id; showAdDefault passes an empty string.
                ad.mBaseAdParameter.setAdId(parameter);
            }
            ad.show(splashContainer);
        }

        for (BannerAdListener adListener : AdCallbackRegistry.getInstance().getRewardListeners()) {
            adListener.onShow(this, splashContainer);
        }
    }

    public void loadAd(SplashLoadListener listener) {
        for (BannerAdListener adListener : AdCallbackRegistry.getInstance().getRewardListeners()) {
            listener = adListener.transformLoadRequest(this, listener, placementId);
        }

        if (loader != null) {
            // With the loader released, the chained listener is discarded.
            loader.setAdListener(listener);
        }
    }

    public void setEventListener(SplashInteractionListener listener) {
        for (BannerAdListener adListener : AdCallbackRegistry.getInstance().getRewardListeners()) {
            listener = adListener.transformEventListener(this, listener, placementId);
        }

        if (ad != null) {
            ad.setEventListener(listener);
        }
    }

    public void setAd(AbstractSplashAd ad) {
        this.ad = ad;
    }

    public void setDownloadEventListener(AdEventListener listener) {
        if (ad != null) {
            ad.setDownloadEventListener(listener);
        }
    }
}
