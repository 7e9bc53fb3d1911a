/*
 * Base for full-screen interstitial ads that turns raw display, click, exposure, call-show and
 * dismiss signals into one-shot tracking and listener callbacks. Each notify method checks a flag,
 * calls the matching abstract record hook that subclasses implement, then tells the public event
 * listener and the optional inner listener. Display, click, exposure and call-show are guarded by
 * their own flags, while dismiss is not. Download and install events are forwarded separately to
 * an AdEventListener when one is set.
 */
package hulk.interstitial;

import app.core.AppContext;
import app.ad.core.model.BaseAd;
import ad.config.AdLogConfig;
import app.ad.callback.AdEventListener;
import app.ad.callback.AdStatusListener;
import app.ad.callback.FullScreenAdListener;
import app.ad.cache.AdCacheWriter;

public abstract class BaseInterstitialAd<EventListener extends FullScreenAdListener, Parmeter> extends BaseAd {
    public final static String TAG = "Hulk.BaseInterstitialAd";
    public static final boolean DEBUG = false;
    public EventListener mEventListener;
    /**
     * Set after the first display notification; notifyAdDisplayed checks it so the impression hook
     * and the show callbacks are not repeated.
     */
    public boolean isDisplayed = false;
    public boolean isCallShowAd = false;
    public boolean isExposure = false;
    public boolean isClicked = false;
    /**
     * Optional second listener; where a notify method reaches both listeners, it hears display,
     * click and dismiss after the public event listener.
     */
    public InnerEventListener mInnerEventListener;

    public AdEventListener mAdInstallListener;

    public interface InnerEventListener {
        void onAdDisplayed();

        void onAdClicked();

        void onAdDismissed();
    }

    /**
     * The four download/install methods below do nothing while this listener is null.
     */
    public void setDownloadEventListener(AdEventListener listener) {
        mAdInstallListener = listener;
    }

    public void onDownloadStart(String uri) {
        if (mAdInstallListener != null) {
            mAdInstallListener.onAdClick(uri);
        }
    }

    public void onInstalled(String pkg) {
        if (mAdInstallListener != null) {
            mAdInstallListener.onAdError(pkg);
        }
    }

    public void onDownloadFailed(String pkg) {
        if (mAdInstallListener != null) {
            mAdInstallListener.onAdShow(pkg);
        }
    }

    public void onDownloadFinished(String pkg) {
        if (mAdInstallListener != null) {
            mAdInstallListener.onAdClose(pkg);
        }
    }

    public void setInnerrEventListener(InnerEventListener innerEventListener) {
        mInnerEventListener = innerEventListener;
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    abstract public boolean isAdLoaded();

    abstract public void show();

    abstract public void destroy();

    abstract public boolean isDestroyed();

    abstract public void recordImp();

    abstract public void recordClick();

    abstract public void recordExposure();

    abstract public void recordDismiss();

    abstract public void recordCallShowAd();

    public EventListener getEventListener() {
        return mEventListener;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public boolean isDisplayed() {
        return isDisplayed;
    }

    /**
     * Only the first call records the impression and notifies the listeners, but the impression is
     * saved through AdCacheWriter on every call, repeats included.
     */
    public void notifyAdDisplayed() {
        if (!isDisplayed) {
            recordImp();
            AdStatusListener listener = mEventListener;
            if (listener != null) {
                listener.onAdShow();
            }
            if (null != mInnerEventListener) {
                mInnerEventListener.onAdDisplayed();
            }
            isDisplayed = true;
        }

        AdCacheWriter.saveImpression(mBaseAdParameter);
    }

    /**
     * Records call-show at most once, and only while the log config enables it; a call made while
     * it is disabled leaves the flag clear, so a later call can still record.
     */
    public void notifyCallShowAd() {
        if (AdLogConfig.getInstance(AppContext.getContext()).isCallShowEnabled()
                && !isCallShowAd) {
            isCallShowAd = true;
            recordCallShowAd();
        }

    }

    /**
     * The first click records it and saves it through AdCacheWriter before either listener hears
     * of it; later clicks do nothing.
     */
    public void notifyAdClicked() {

        if (!isClicked) {
            recordClick();

            AdCacheWriter.saveClick(mBaseAdParameter);

            AdStatusListener listener = mEventListener;
            if (listener != null && !isClicked) {
                listener.onAdClicked();
            }
            if (null != mInnerEventListener && !isClicked) {
                mInnerEventListener.onAdClicked();
            }
            isClicked = true;
        }

    }

    /**
     * The flag is set before the hook runs, so exposure is recorded only once per instance.
     */
    public void notifyAdExposure() {
        if (!isExposure) {
            isExposure = true;
            recordExposure();
        }
    }

    /**
     * No flag here: every call records a dismiss and notifies both listeners.
     */
    public void notifyAdDismissed() {
        recordDismiss();

        if (mEventListener != null) {
            mEventListener.onAdDismissed();
        }
        if (null != mInnerEventListener) {
            mInnerEventListener.onAdDismissed();
        }
    }

}
