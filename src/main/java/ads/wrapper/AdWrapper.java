/*
 * Wraps one of four ad kinds behind the BaseAd interface, and each query goes to the first
 * non-null ad field. Getters and destroy test bannerAd, rewardedAd, nativeAd and splashAd in that
 * order, while the listener setters try nativeAd first, so if several fields are set, different
 * calls can reach different ads. Each listener passed in is wrapped in a java.lang.reflect.Proxy
 * whose handler has this wrapper as its DismissListener. onAdDismissed then informs the original
 * listener, releases the handler and destroys the ad. isValidAd combines the loaded, expired and
 * destroyed checks.
 */
package ads.wrapper;

import android.view.ViewGroup;

import app.ad.core.model.BaseAd;
import app.hulk.core.proxy.DismissLinkHandler;
import app.hulk.core.proxy.DismissProxyHandler;
import app.ad.dismiss.DismissListener;
import hulk.interstitial.LoadableInterstitialAd;
import ads.nativead.holder.BaseNativeAd;
import app.splash.AbstractSplashAd;
import app.ad.callback.AdEventListener;
import app.ad.callback.FullScreenAdListener;
import app.ad.callback.RewardVideoAdListener;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Holds one loaded ad of any supported kind and forwards calls to whichever one is set.
 */
public class AdWrapper extends BaseAd implements DismissListener {

    public app.ad.base.BaseAd rewardedAd;
    public LoadableInterstitialAd bannerAd;
    public AdEventListener downloadEventListener;
    public FullScreenAdListener eventListener;
    public RewardVideoAdListener nativeEventListener;
    public BaseNativeAd nativeAd;
    public AbstractSplashAd splashAd;
    /**
     * Handler behind the proxy made by setEventListener; it is replaced on each non-null set and
     * released on detach or dismissal.
     */
    public DismissProxyHandler eventProxy;
    /**
     * Same role as eventProxy, for the listener passed to setNativeEventListener.
     */
    public DismissLinkHandler nativeEventProxy;

    public void setNativeAd(BaseNativeAd nativeAd){
        this.nativeAd = nativeAd;
    }

    /**
     * Empty string when no ad is held; the other string getters use the same fallback.
     */
    public String getSourceTag(){
        if (bannerAd!=null) return bannerAd.sourceTag;
        if (rewardedAd!=null) return rewardedAd.sourceTag;
        if (nativeAd!=null) return nativeAd.sourceTag;
        if (splashAd!=null) return splashAd.sourceTag;
        return "";
    }

    public String getSourceTypeTag(){
        if (null != bannerAd) return bannerAd.sourceTypeTag;
        if (null != rewardedAd) return rewardedAd.sourceTypeTag;
        if (null != nativeAd) return nativeAd.sourceTypeTag;
        if (splashAd!=null) return splashAd.sourceTypeTag;

        return "";
    }

    public FullScreenAdListener getEventListener() {
        return eventListener;
    }

    /**
     * Only the first non-null ad is destroyed; the ad fields keep their references, so isDestroyed
     * still asks that ad afterwards.
     */
    public void destroy(){
        if (null != bannerAd) bannerAd.destroy();
        else if (null != rewardedAd) rewardedAd.destroy();
        else if (null != nativeAd) nativeAd.destroy();
        else if (null != splashAd) splashAd.destroy();

        // getEventListener and getNativeEventListener return null after this; the proxy handlers
        // themselves are left as they are.
        eventListener = null;
        nativeEventListener = null;
        downloadEventListener = null;
    }

    @Override
    public int getCost() {
        if (null != bannerAd) return bannerAd.getCost();
        if (null != rewardedAd) return rewardedAd.getCost();
        if (null != nativeAd) return nativeAd.getCost();
        if (null != splashAd) return splashAd.getCost();
        // -1 marks that no ad is held.
        return -1;
    }

    @Override
    public long getExpiredTime() {
        // Always 0; expiry is judged in isExpired by the base class and the held ad instead.
        return 0;
    }

    @Override
    public String getPlacementId() {
        if (null != bannerAd) return bannerAd.getPlacementID();
        if (null != rewardedAd) return rewardedAd.getPlacementId();
        if (null != nativeAd) return nativeAd.getPlacementId();
        if (null != splashAd) return splashAd.getPlacementId();
        return "";
    }

    @Override
    public String getSampleClassName() {
        if (null != bannerAd) return bannerAd.sampleClassName;
        if (null != rewardedAd) return rewardedAd.sampleClassName;
        if (null != nativeAd) return nativeAd.sampleClassName;
        if (null != splashAd) return splashAd.sampleClassName;

        return "";
    }

    public String getUnitId() {
        if (null != bannerAd) return bannerAd.getUnitId();
        if (null != rewardedAd) return rewardedAd.getUnitId();
        if (null != nativeAd) return nativeAd.getUnitId();
        if (null != splashAd) return splashAd.getUnitId();
        return "";
    }

    public boolean isAdLoaded() {
        // Only banner and rewarded ads report a real load state; a native or splash ad counts as
        // loaded as soon as it is set.
        if (null != bannerAd) return bannerAd.isAdLoaded();
        if (null != rewardedAd) return rewardedAd.isAdLoaded();
        if (null != nativeAd) return true;
        if (null != splashAd) return true;
        return false;
    }

    public boolean isDestroyed() {
        if (null != bannerAd) return bannerAd.isDestroyed();
        if (null != rewardedAd) return rewardedAd.isDestroyed();
        if (null != nativeAd) return nativeAd.isDestroyed();
        if (null != splashAd) return splashAd.isDestroyed();
        return false;
    }

    public boolean isDisplayed() {
        if (null != bannerAd) return bannerAd.isDisplayed();
        if (null != rewardedAd) return rewardedAd.isDisplayed();
        // For a native ad, displayed means an impression has been recorded.
        if (null != nativeAd) return nativeAd.isRecordedImpression();
        if (null != splashAd) return splashAd.isDisplayed();
        return false;
    }

    @Override
    public boolean isExpired() {
        // The base-class check wins; the held ad is asked only if the base class says not expired.
        if (super.isExpired()) return true;
        if (null != bannerAd) return bannerAd.isExpired();
        if (null != rewardedAd) return rewardedAd.isExpired();
        if (null != nativeAd) return nativeAd.isExpired();
        if (null != splashAd) return splashAd.isExpired();
        return false;
    }

    @Override
    public boolean isValidAd() {
        // Example: a set native ad (always loaded) that is neither expired nor destroyed gives
        // true; with no ad set, isAdLoaded is false, so the result is false.
        return isAdLoaded() && !isExpired() && !isDestroyed();
    }

    @Override
    public void onAdDismissed(Method method) {
        // Each proxy's original target is told of the dismissal before its handler is released,
        // and destroy runs last so the ad and listener fields are cleared only after the
        // callbacks.
        if (null != eventProxy) {
            if (null != eventProxy.getTarget()) eventProxy.getTarget().onAdDismissed();
            eventProxy.release();
        }
        if (null != nativeEventProxy) {
            if (null != nativeEventProxy.getTarget()) nativeEventProxy.getTarget().onAdDismissed();
            nativeEventProxy.release();
        }
        destroy();
    }

    public void setDownloadEventListener(AdEventListener downloadEventListener) {
        // Stored even when no ad is set; a splash ad never receives it, and nativeAd takes
        // priority over bannerAd here.
        this.downloadEventListener = downloadEventListener;
        if (null != nativeAd) {
            nativeAd.setDownloadEventListener(downloadEventListener);
        } else if (null != bannerAd) {
            bannerAd.setDownloadEventListener(downloadEventListener);
        } else if (null != rewardedAd) {
            rewardedAd.setDownloadEventListener(downloadEventListener);
        }
    }

    public void setEventListener(FullScreenAdListener eventListener) {
        // A null listener detaches the current one: its proxy forwards nothing more.
        if (eventListener == null) {
            if (eventProxy != null) eventProxy.release();
            this.eventListener = null;
            return;
        }
        // wrap the listener so that a dismissal is also reported back to this wrapper
        eventProxy = new DismissProxyHandler(eventListener);
        // If proxy creation throws, the raw listener is passed on and stored, so dismissals from
        // the ad no longer pass through eventProxy.
        try {
            eventListener = (FullScreenAdListener) Proxy.newProxyInstance(
                    eventListener.getClass().getClassLoader(),
                    new Class[]{FullScreenAdListener.class}, eventProxy);
        } catch (Exception e) {
            // keep the unwrapped listener
        }
        // Registers this wrapper with the handler as its DismissListener.
        this.eventProxy.setListener(this);

        // Delivered to one ad only, nativeAd first; a splash ad gets no listener.
        if (null != nativeAd) {
            nativeAd.setNativeEventListener(eventListener);
        } else if (null != bannerAd) {
            bannerAd.setEventListener(eventListener);
        } else if (null != rewardedAd) {
            rewardedAd.setEventListener(eventListener);
        }
        this.eventListener = eventListener;
    }

    public void show(ViewGroup container) {
        // A native ad is not shown through the wrapper, and only a splash ad uses the container.
        if (null != bannerAd) bannerAd.show();
        else if (null != rewardedAd) rewardedAd.show();
        else if (null != splashAd) splashAd.show(container);
    }

    public void setRewardedAd(app.ad.base.BaseAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    public void setBannerAd(LoadableInterstitialAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    public void setSplashAd(AbstractSplashAd splashAd) {
        this.splashAd = splashAd;
    }


    public void setNativeEventListener(RewardVideoAdListener rewardedAdListener) {
        // A null listener detaches the current one, as in setEventListener.
        if (rewardedAdListener == null) {
            if (nativeEventProxy != null) nativeEventProxy.release();
            this.nativeEventListener = null;
            return;
        }
        // wrap the listener so that a dismissal is also reported back to this wrapper
        this.nativeEventProxy = new DismissLinkHandler(rewardedAdListener);
        // As in setEventListener, a failed proxy leaves the raw listener in place.
        try {
            rewardedAdListener = (RewardVideoAdListener) Proxy.newProxyInstance(
                    rewardedAdListener.getClass().getClassLoader(),
                    new Class[]{RewardVideoAdListener.class}, nativeEventProxy);
        } catch (Exception e) {
            // keep the unwrapped listener
        }
        this.nativeEventProxy.setListener(this);
        // Only banner and rewarded ads receive this listener; with only a native or splash ad set,
        // it is just stored.
        if (null != bannerAd) bannerAd.setEventListener(rewardedAdListener);
        else if (null != rewardedAd) rewardedAd.setEventListener(rewardedAdListener);
        this.nativeEventListener = rewardedAdListener;
    }

    public RewardVideoAdListener getNativeEventListener() {
        return nativeEventListener;
    }

    /**
     * Writes the id into the first held ad's parameter object when it has one; the return value is
     * always the empty string.
     */
    public String applyParameter(String adId) {
        if (null != bannerAd) {
            if (null != bannerAd.mBaseAdParameter) bannerAd.mBaseAdParameter.setAdId(adId);
        } else if (null != rewardedAd) {
            if (null != rewardedAd.mBaseAdParameter) rewardedAd.mBaseAdParameter.setAdId(adId);
        } else if (null != nativeAd) {
            if (null != nativeAd.mBaseAdParameter) nativeAd.mBaseAdParameter.setAdId(adId);
        } else if (null != splashAd) {
            if (null != splashAd.mBaseAdParameter) splashAd.mBaseAdParameter.setAdId(adId);
        }
        return "";
    }

    public void setFromCache(boolean fromCache) {
        // Only the first non-null ad, in getter order, gets the flag.
        if (null != bannerAd) bannerAd.isFromCache = fromCache;
        else if (null != rewardedAd) rewardedAd.isFromCache = fromCache;
        else if (null != nativeAd) nativeAd.isFromCache = fromCache;
        else if (null != splashAd) splashAd.isFromCache = fromCache;
    }

}
