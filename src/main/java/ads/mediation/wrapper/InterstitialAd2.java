/*
 * Front object for one full-screen ad slot. It owns a loader built for the placement, keeps an
 * AdWrapper stored through setAdInstance, and shows that wrapper in a way that depends on which
 * kind of ad it holds. Each public step also notifies the interstitial listeners in
 * AdCallbackRegistry, or passes its listener through them. Request and event listeners go through
 * every registered interceptor, in list order, before they reach the loader or the wrapper. An
 * event or download listener set before setAdInstance is not passed on by setAdInstance.
 */
package ads.mediation.wrapper;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.ad.callback.AdEventListener;
import app.ad.callback.FullScreenAdListener;
import app.ad.callback.NativeAdLoadListener;
import ads.wrapper.AdRegistry;
import ads.wrapper.AdWrapper;
import app.ads.activity.select.ActivitySelector;
import app.ads.activity.select.AdType;
import app.ad.core.model.AdRequestGuard;
import ad.loader.InterstitialAdLoader;

import org.inland.mediation.activity.InlandInterActivity;
import org.inland.mediation.activity.InlandNatActivity;
import org.inland.mediation.activity.InlandSplActivity;

public class InterstitialAd2 extends AdRequestGuard {
    public InterstitialAdLoader adLoader;
    /**
     * Sent as the colorId extra when a native ad is shown. It is 0 unless code assigns this public
     * field.
     */
    public int colorId;
    @Nullable
    public FullScreenAdListener eventListener;
    public AdWrapper inlandAd;
    /**
     * The placement id given at construction, which is what listener callbacks receive.
     * getPlacementId() reports the wrapper's id instead.
     */
    public String placementId;

    /**
     * The loader gets the application context and is given this object before any load can start.
     */
    public InterstitialAd2(Context context, String placementId2, String stat, AdMetadata adMetadata) {
        this.adLoader = new InterstitialAdLoader(context.getApplicationContext(), placementId2, stat, adMetadata);
        this.adLoader.setInterstitialAd(this);
        this.placementId = placementId2;
    }

    /**
     * The loaded wrapper's source type tag, or "" when there is no wrapper or after destroy().
     * showAd compares it against a fixed set of tags.
     */
    public String getAdSourceName() {
        if (this.inlandAd != null) {
            return this.inlandAd.getSourceTypeTag();
        }
        return "";
    }

    public boolean isAdLoaded() {
        if (this.inlandAd != null) {
            return this.inlandAd.isAdLoaded();
        }
        return false;
    }

    /**
     * Reports whether the wrapper is destroyed; with no wrapper it is false.
     */
    @Override
    public boolean isCacheEnabled() {
        if (this.inlandAd != null) {
            return this.inlandAd.isDestroyed();
        }
        return false;
    }

    /**
     * True if the base guard allows a request. Otherwise true only when a wrapper exists and has
     * expired.
     */
    @Override
    public boolean canRequest() {
        if (super.canRequest()) {
            return true;
        }
        if (this.inlandAd != null) {
            return this.inlandAd.isExpired();
        }
        return false;
    }

    @Override
    public boolean isClickable() {
        if (this.inlandAd != null) {
            return this.inlandAd.isDisplayed();
        }
        return false;
    }

    /**
     * Starts the loader if there is one, then calls onLoad on each listener with the constructor's
     * placement id.
     */
    public void requestLoad() {
        if (this.adLoader != null) {
            this.adLoader.load();
        }
        for (InterstitialListener listener : AdCallbackRegistry.getInstance().getInterstitialListeners()) {
            listener.onLoad(this, this.placementId);
        }
    }

    /**
     * Destroys and drops the wrapper, clears the event listener, then notifies listeners. A second
     * call skips the wrapper step but notifies listeners again.
     */
    public void destroy() {
        if (!(this.inlandAd == null)) {
            this.inlandAd.destroy();
            this.inlandAd = null;
        }
        this.eventListener = null;
        for (InterstitialListener listener : AdCallbackRegistry.getInstance()
                .getInterstitialListeners()) {
            listener.onDestroy(this, this.placementId);
        }

    }

    /**
     * Returns the wrapper's placement id, or "" when there is no wrapper.
     */
    public String getPlacementId() {
        if (this.inlandAd != null) {
            return this.inlandAd.getPlacementId();
        }
        return "";
    }

    public void setAdInstance(AdWrapper adInstance) {
        this.inlandAd = adInstance;
    }

    /**
     * Each interceptor receives what the previous one returned. With interceptors A then B, the
     * loader gets B(A(listener)). A null returned by one interceptor is handed on and can reach
     * the loader.
     */
    public void setAdRequest(NativeAdLoadListener listener) {
        for (InterstitialListener interceptor : AdCallbackRegistry.getInstance().getInterstitialListeners()) {
            listener = interceptor.interceptRequest(this, listener, this.placementId);
        }
        if (this.adLoader != null) {
            this.adLoader.setAdListener(listener);
        }
    }

    /**
     * Chained the same way as setAdRequest. The result is kept in eventListener even when there is
     * no wrapper yet.
     */
    public void setEventListener(FullScreenAdListener listener) {
        for (InterstitialListener interceptor : AdCallbackRegistry.getInstance().getInterstitialListeners()) {
            listener = interceptor.interceptEvent(this, listener, this.placementId);
        }
        this.eventListener = listener;
        if (this.inlandAd != null) {
            this.inlandAd.setEventListener(listener);
        }
    }

    /**
     * The listener is not stored, so with no wrapper yet it is dropped.
     */
    public void setDownloadEventListener(AdEventListener listener) {
        if (this.inlandAd != null) {
            this.inlandAd.setDownloadEventListener(listener);
        }
    }

    /**
     * Cancels the loader, then reports onShowFailed to every listener.
     */
    public void release() {
        if (this.adLoader != null) {
            this.adLoader.cancelLoad();
        }
        for (InterstitialListener listener : AdCallbackRegistry.getInstance().getInterstitialListeners()) {
            listener.onShowFailed(this, this.placementId);
        }
    }

    /**
     * Reads whether the loader has an ad ready before notifying listeners of the close, and
     * returns that value. With no loader it returns false.
     */
    public boolean onDismiss() {
        boolean ready = this.adLoader != null ? this.adLoader.isAdReady() : false;
        for (InterstitialListener listener : AdCallbackRegistry.getInstance().getInterstitialListeners()) {
            listener.onClosed(this, this.placementId);
        }
        return ready;
    }

    /**
     * Shows with no parent container, the flag false and an empty ad rule.
     */
    public void show() {
        show((AdViewContainer) null, false);
    }

    public void show(AdViewContainer container, boolean cacheable) {
        showAd(container, cacheable, "");
    }

    /**
     * Returns without showing anything when isAdShielded() is true.
     */
    public void showAd(AdViewContainer adParent, boolean b, String adRule) {
        if (HulkSdk.isAdShielded()) {
            return;
        }
        // With no wrapper nothing is shown, but listeners still get onShow at the end.
        if (this.inlandAd != null) {
            // The ad rule is applied before any branch, so every kind of ad gets it.
            this.inlandAd.applyParameter(adRule);
            // The first non-null ad field, checked in the order banner, native, splash, rewarded,
            // picks the path.
            if (this.inlandAd.bannerAd != null) {
                // For these ten source tags the banner ad shows itself in place and listeners get
                // onShow here. The early return keeps them from getting it a second time at the
                // end.
                if (getAdSourceName().equals("kw1") || getAdSourceName().equals("txfv") || getAdSourceName().equals("plfv") || getAdSourceName().equals("klv1") || getAdSourceName().equals("bd1") || getAdSourceName().equals("bde1") || getAdSourceName().equals("gm1") || getAdSourceName().equals("gmfv") || getAdSourceName().equals("bdfv") || getAdSourceName().equals("tx1")) {
                    this.inlandAd.bannerAd.show();
                    for (InterstitialListener listener : AdCallbackRegistry.getInstance().getInterstitialListeners()) {
                        listener.onShow(this, adParent, b);
                    }
                    return;
                }
                // Any other banner source is shown in an activity. The wrapper is registered under
                // its placement id, the same id put into the intent extra.
                AdRegistry.register(this.inlandAd.getPlacementId(), this.inlandAd);
                Class activity = ActivitySelector.getActivity(AdType.TYPE_INTERSTITIAL, InlandInterActivity.class);
                // The activity is started from the stored application context.
                Intent in = new Intent(HulkSdk.getContext(), activity);
                in.setAction("inner_action");
                in.putExtra("placementId", this.inlandAd.getPlacementId());
                in.setFlags(268435456);
                try {
                    HulkSdk.getContext().startActivity(in);
                } catch (Exception ex) {
                    if (this.inlandAd != null) {
                        AdRegistry.detachListener(this.inlandAd.getPlacementId());
                    }
                }
            } else if (this.inlandAd.nativeAd != null) {
                AdRegistry.register(this.inlandAd.getPlacementId(), this.inlandAd);
                // Clears the container left from an earlier show first, so a null adParent leaves
                // none set.
                InlandNatActivity.clearStaticListener();
                if (adParent != null) {
                    InlandNatActivity.setStaticListener(adParent);
                }
                Class mNatClz = ActivitySelector.getActivity(AdType.TYPE_NATIVE, InlandNatActivity.class);
                Intent natIntent = new Intent(HulkSdk.getContext(), mNatClz);
                natIntent.setAction("inner_action");
                natIntent.putExtra("placementId", this.inlandAd.getPlacementId());
                // The native path is the only one that passes colorId.
                natIntent.putExtra("colorId", this.colorId);
                natIntent.setFlags(268435456);
                try {
                    HulkSdk.getContext().startActivity(natIntent);
                } catch (Exception ex2) {
                    if (this.inlandAd != null) {
                        AdRegistry.detachListener(this.inlandAd.getPlacementId());
                    }
                }
            } else if (this.inlandAd.splashAd != null) {
                AdRegistry.register(this.inlandAd.getPlacementId(), this.inlandAd);
                // Clears the splash view left from an earlier show before setting the new
                // container, if one is given.
                InlandSplActivity.clearStaticState();
                if (adParent != null) {
                    InlandSplActivity.setCachedAdView(adParent);
                }
                Class ActivityClz = ActivitySelector.getActivity(AdType.TYPE_SPLASH, InlandSplActivity.class);
                Intent splIntent = new Intent(HulkSdk.getContext(), ActivityClz);
                splIntent.setAction("inner_action");
                splIntent.putExtra("placementId", this.inlandAd.getPlacementId());
                splIntent.setFlags(268435456);
                try {
                    HulkSdk.getContext().startActivity(splIntent);
                } catch (Exception ex3) {
                    if (this.inlandAd != null) {
                        AdRegistry.detachListener(this.inlandAd.getPlacementId());
                    }
                }
            } else if (this.inlandAd.rewardedAd != null) {
                // Rewarded ads show directly. Any exception from show() is swallowed, and
                // listeners still get onShow.
                try {
                    this.inlandAd.rewardedAd.show();
                } catch (Exception e) {
                }
            }
        }
        // Reached on every path past the shield check except the ten-tag banner path, including
        // when nothing was shown.
        for (InterstitialListener listener : AdCallbackRegistry.getInstance().getInterstitialListeners()) {
            listener.onShow(this, adParent, b);
        }
    }

    @Override
    public String getSourceTag() {
        if (this.inlandAd != null) {
            return this.inlandAd.getSourceTag();
        }
        return "";
    }
}
