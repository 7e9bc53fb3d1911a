/*
 * Holds the display-side state of a splash ad and turns view callbacks into listener calls and
 * tracking hooks. setEventListener wraps the caller's listener in a proxy driven by
 * SkipTimeOverProxyHandler, which calls onAdDismissed back on this object. Dismissal dispatches
 * the skip event, releases the handler and destroys the ad. The display, click, exposure and
 * call-show notifiers set a flag first, so their record hook and listener call happen once per
 * instance. Skip and time-over notify and record on every call, and subclasses supply the record
 * hooks and the loading state.
 */
package app.splash;

import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import app.ad.callback.AdEventListener;
import app.ad.callback.SplashInteractionListener;
import app.ad.core.model.BaseAd;
import app.ad.dismiss.DismissListener;
import app.ad.cache.AdCacheWriter;
import app.hulk.core.proxy.SkipTimeOverProxyHandler;
import ad.config.AdLogConfig;
import app.core.AppContext;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BaseSplashAd<EventListener extends SplashInteractionListener, Parmeter>
        extends BaseAd implements DismissListener {

    public static final String TAG = "Hulk.BaseSplashAd";

    public static final boolean DEBUG = false;

    /**
     * Holds the proxy built by setEventListener, or the raw listener if the proxy could not be
     * built.
     */
    public EventListener mEventListener;

    /**
     * Created by setEventListener and released on destroy and on dismissal.
     */
    public SkipTimeOverProxyHandler mSplashEventListenerHandler;

    public boolean isClicked;

    public boolean isDisplayed;

    public boolean isExposure;

    public boolean isCallShowAd;

    public AdEventListener mAdInstallListener;

    /**
     * 展示广告。
     *
     * @param container 广告内容容器层
     */
    public abstract void show(ViewGroup container);

    @CallSuper
    public void destroy() {
        if (mSplashEventListenerHandler != null) {
            mSplashEventListenerHandler.release();
        }
    }

    public abstract boolean isDestroyed();

    /**
     * 广告后端数据是否有效。
     *
     * @return isValid
     */
    public abstract boolean isAdLoaded();

    public EventListener getEventListener() {
        return mEventListener;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public boolean isDisplayed() {
        return isDisplayed;
    }

    public void setEventListener(EventListener eventListener) {
        mSplashEventListenerHandler = new SkipTimeOverProxyHandler(eventListener);
        try {
            // The proxy implements only SplashInteractionListener. If creating it throws, the
            // exception is swallowed and the unwrapped listener is stored instead.
            eventListener = (EventListener) Proxy.newProxyInstance(eventListener.getClass().getClassLoader(),
                    new Class[]{SplashInteractionListener.class}, mSplashEventListenerHandler);
        } catch (Exception e) {
        }
        // Registers this ad as the handler's DismissListener, so onAdDismissed is called back
        // through it.
        mSplashEventListenerHandler.setListener(this);
        mEventListener = eventListener;
    }

    public void notifyAdDisplayed() {
        if (!isDisplayed) {
            isDisplayed = true;

            recordImp();
            if (mEventListener != null) {
                mEventListener.onAdShow();
            }
        }
        // Runs on every call, unlike the guarded impression above.
        AdCacheWriter.onAdDisplayed(mBaseAdParameter);
    }

    public void notifyAdClicked() {
        if (!isClicked) {
            isClicked = true;

            recordClick();
            AdCacheWriter.onAdClicked(mBaseAdParameter);

            if (mEventListener != null) {
                mEventListener.onAdClicked();
            }
        }
    }

    public void notifyAdExposure() {
        if (!isExposure) {
            isExposure = true;
            recordExposure();
        }
    }

    public void notifyCallShowAd() {
        // The config check comes first. A call made while the feature is disabled leaves
        // isCallShowAd false, so a later call made while it is enabled still records.
        if (AdLogConfig.getInstance(AppContext.getContext()).isCallShowEnabled()) {
            if (!isCallShowAd) {
                isCallShowAd = true;
                recordCallShowAd();
            }
        }
    }

    @Override
    public void onAdDismissed(Method method) {
        // The skip event is dispatched before release. destroy then runs, and in subclasses it may
        // release the handler again and tear down the adapter.
        if (mSplashEventListenerHandler != null) {
            mSplashEventListenerHandler.dispatchSkipEvent(method);
            mSplashEventListenerHandler.release();
        }

        destroy();
    }

    public void notifyAdTimeOver() {
        // Not guarded by a flag, so each call forwards to the listener and records a dismiss.
        if (mEventListener != null) {
            mEventListener.onAdTimeOver();
        }

        recordDismiss();
    }

    public void notifyAdSkip() {
        if (mEventListener != null) {
            mEventListener.onAdSkip();
        }
        recordDismiss();
    }

    public abstract void recordDismiss();

    public abstract void recordExposure();

    public abstract void recordImp();

    public abstract void recordClick();

    public abstract void recordCallShowAd();

    /**
     * These four methods forward the ad id to the mAdInstallListener callback named in their body,
     * and do nothing when no listener is set.
     */
    public void onInstalled(String adId) {
        if (mAdInstallListener != null) {
            mAdInstallListener.onAdError(adId);
        }
    }

    public void onDownloadStart(String adId) {
        if (mAdInstallListener != null) {
            mAdInstallListener.onAdClick(adId);
        }
    }

    public void onDownloadFinished(String adId) {
        if (mAdInstallListener != null) {
            mAdInstallListener.onAdClose(adId);
        }
    }

    public void onDownloadFailed(String adId) {
        if (mAdInstallListener != null) {
            mAdInstallListener.onAdShow(adId);
        }
    }

    public void setDownloadEventListener(AdEventListener eventListener) {
        mAdInstallListener = eventListener;
    }
}
