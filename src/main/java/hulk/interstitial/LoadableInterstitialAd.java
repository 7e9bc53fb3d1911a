/*
 * Drives one load of an interstitial ad source and reports its timing and events. load reads the
 * placement id from the parameter's JSON, arms a timeout on the main thread and asks the subclass
 * to load. The subclass ends the attempt with succeed or fail, and both cancel the timer. If the
 * timer fires first, the listener is told of the failure, and a later success is put in
 * NativeAdCache instead of reaching the listener. The record hooks from the base class stamp times
 * on the shared AdResultModel and report tracking events through EventReporter.
 */
package hulk.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ad.core.model.AdResultModel;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.hulk.core.LoadExecutor;
import app.hulk.core.limit.AdFrequencyLimiter;
import ads.wrapper.AdWrapper;
import app.ad.cache.NativeAdCache;
import app.ad.model.AdFormat;
import app.ad.model.AdSize2;
import app.ad.callback.FullScreenAdListener;
import ads.mediation.wrapper.ListenerRegistry;
import ads.mediation.wrapper.TrackingListener;
import app.ad.sdk.tracking.EventReporter;
import app.ad.sdk.tracking.LoadTrackEvent;
import app.ad.sdk.tracking.TrackingEvent;
import app.ad.sdk.tracking.resolve.ResolveAdData;

import org.json.JSONObject;

public abstract class LoadableInterstitialAd<T> extends BaseInterstitialAd<FullScreenAdListener, AdResultModel> {
    public static final String TAG = "";
    /**
     * Set once the load timer fires; it sends a late success to the cache and marks fail tracking
     * as a timeout.
     */
    public boolean isTimeout;
    public boolean isDestroyed;
    /**
     * Set when a late-loaded ad is cached, and passed with every tracking event this ad reports.
     */
    public boolean isFromCache;
    public Context mContext;
    public String mPlacementId;
    public InterstitialEventListener mEventInterstitialListener;
    /**
     * Bound to the main looper, so onTimeout runs on the main thread whichever thread calls load.
     */
    public Handler mMainHandler = new Handler(Looper.getMainLooper());
    public boolean isSupportDeepLink;
    public static final boolean DEBUG = false;

    public ResolveAdData mResolveAdData;

    /**
     * Copies the tags, session id and size from the parameter; a null adParameter throws here.
     */
    public LoadableInterstitialAd(Context context, AdResultModel adParameter, InterstitialEventListener callback) {
        mContext = context;
        mBaseAdParameter = adParameter;
        mEventInterstitialListener = callback;


        sampleClassName = adParameter.sampleClassName;
        sourceTag = adParameter.sourceTag;
        sourceTypeTag = adParameter.adDescription;
        SessionId = adParameter.sessionId;

        isSupportDeepLink = adParameter.isCacheHit;
        mAdSize = adParameter.sourceConfig;
    }

    public AdSize2 mAdSize;

    abstract public void setContentAd(T contentAd);

    public void load() {
        loadAdStart();
    }

    /**
     * After a timeout, teardown runs only if the ad was already displayed, since the timed-out
     * instance may still finish and sit in the cache; the listener is cleared in every case.
     */
    @Override
    public void destroy() {
        if(!isTimeout || isDisplayed() ){
            isDestroyed = true;
            loadAdDestroy();
        }
        mEventInterstitialListener = null;
    }

    private void loadAdDestroy() {
        internalDestroy();
        onHulkAdDestroy();
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public boolean isValidAd() {
        return isAdLoaded() && !isDestroyed && !isExpired();
    }

    @Override
    public long getExpiredTime() {
        return 0;
    }

    /**
     * Expired when the base rule says so, when the clock reads earlier than the load time, or when
     * more than mExpireTime ms have passed; for example, loaded at 1000 with a 3600000 limit, the
     * ad is expired from 3601001 on.
     */
    @Override
    public boolean isExpired() {
        if (super.isExpired()) {
            return true;
        }

        long now = System.currentTimeMillis();
        if (now < mTimestamp || (now - mTimestamp) > mExpireTime) {
            return true;
        }

        return false;
    }

    @Override
    public int getCost() {
        return mBaseAdParameter.retryCount;
    }

    public String getOfferClass(){
        if(mBaseAdParameter != null){
            return mBaseAdParameter.className;
        }
        return "";
    }

    public String getUnitId(){
        if(mBaseAdParameter != null){
            return mBaseAdParameter.unitId;
        }
        return "";
    }

    public String getPlacementID(){
       return mPlacementId;
    }

    /**
     * A missing placement id fails the load at once, before the timer is armed or the request time
     * is stamped.
     */
    private void loadAdStart() {
        mPlacementId = onParseJsonParameter(mBaseAdParameter.classData);
        if (TextUtils.isEmpty(mPlacementId)) {
            ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
            fail(errorCode, errorCode.code);
            return;
        }
        onHulkAdReady();
        // The timer is armed before the request time is stamped and before the subclass starts
        // loading, so a load that finishes at once still finds a timer to cancel.
        startWaitingTimeout();
        internalLoadStart();

        String adDesc = mBaseAdParameter.adDescription;
        // For these description values the subclass load runs on LoadExecutor's executor; for any
        // other value it runs on the calling thread.
        if ("tx1".equals(adDesc) || "txfv".equals(adDesc) || "pl1".equals(adDesc) || "plie".equals(adDesc) || "plfv".equals(adDesc)) {
            LoadExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    onHulkAdLoad();
                }
            });
        } else {
            onHulkAdLoad();
        }
    }

    public String onParseJsonParameter(String jsonData) {
        return parsePlacementId(jsonData);
    }

    /**
     * Malformed or null JSON gives ""; a missing key also gives "", since optString returns an
     * empty string by default. Either way loadAdStart fails with PLACEMENTID_EMPTY.
     */
    private String parsePlacementId(String json) {

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            // malformed JSON leaves jsonObject null
        }

        if (jsonObject == null)
            return "";

        return jsonObject.optString("ad_pid");
    }

    public void onHulkAdReady() {
    }

    public abstract boolean onHulkAdError(ErrorCode errorCode);

    public abstract void onHulkAdLoad();

    public abstract LoadableInterstitialAd<T> onHulkAdSucceed(T offer);

    public abstract void onHulkAdDestroy();

    public abstract AdFormat onHulkAdStyle();

    /**
     * Any pending timer or other queued message is cleared first, so only the latest load's
     * timeout stays armed; the delay is the parameter's timeout in ms.
     */
    private void startWaitingTimeout() {
        long timeout = mBaseAdParameter.timeout;
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, timeout);
    }

    private void loadAdFail(ErrorCode errorCode) {
        internalLoadFail(errorCode);
        // A subclass that returns true from onHulkAdError takes over the error, and the listener
        // is neither told nor cleared.
        if (!onHulkAdError(errorCode)) {
            if (null != mEventInterstitialListener) {
                mEventInterstitialListener.onAdLoadFailed(errorCode, null);
                // Clearing the listener keeps a later success from also reporting to it.
                mEventInterstitialListener = null;
            }
        }
    }


    /**
     * Stamps the load time used by isExpired, lets the subclass build the ad, reports a success
     * tracking event and sets the expiry window.
     */
    private void loadAdSucceed(T contentAd) {
        internalLoadSucceed();

        long current = System.currentTimeMillis();
        mBaseAdParameter.timestamp = current;
        mTimestamp = mBaseAdParameter.timestamp;

        LoadableInterstitialAd<T> imageAd = this.onHulkAdSucceed(contentAd);
        logSourceSucceedEvent(new ErrorCode(AdErrorCode.RESULT_0K.code, AdErrorCode.RESULT_0K.message));
        setExpireTime();
        // Timed out, or the listener was already used or cleared: with a timeout of 5000 ms and
        // success at 7000 ms, the listener was already told of the failure, so the ad goes to the
        // cache.
        if (!isTimeout && null != mEventInterstitialListener) {
            mEventInterstitialListener.onAdLoaded(imageAd, false);
            mEventInterstitialListener = null;
        } else {
            addInterstitialCache(imageAd);
        }
    }

    /**
     * Cached under the ad's unit id and this placement id, and marked as coming from cache for
     * later tracking.
     */
    private void addInterstitialCache(LoadableInterstitialAd<T> imageAd) {
        AdWrapper adWrapper = new AdWrapper();
        isFromCache = true;
        adWrapper.setBannerAd(imageAd);
        NativeAdCache.getInstance().addAd(imageAd.getUnitId(), mPlacementId, adWrapper);
    }


    private void internalLoadStart() {
        logSourceRequestEvent();
    }

    private void internalLoadFail(ErrorCode errorCode) {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalLoadSucceed() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void logSourceRequestEvent() {
        mBaseAdParameter.requestTime = SystemClock.elapsedRealtime();
    }

    private void logSourceFailEvent(ErrorCode errorCode, String msg) {
        mBaseAdParameter.responseTime = SystemClock.elapsedRealtime();
        trackingLoad(isTimeout ? new ErrorCode(AdErrorCode.NETWORK_TIMEOUT.code, AdErrorCode.NETWORK_TIMEOUT.message) : errorCode, isTimeout, msg);
    }

    //succeed
    private void logSourceSucceedEvent(ErrorCode errorCode) {
        mBaseAdParameter.responseTime = SystemClock.elapsedRealtime();
        trackingLoad(errorCode, isTimeout, AdErrorCode.RESULT_0K.code);
    }

    /**
     * Goes straight to loadAdFail, not fail, so the timeout itself reports no load tracking event.
     */
    private void onTimeout() {
        isTimeout = true;
        loadAdFail((new ErrorCode(AdErrorCode.NETWORK_TIMEOUT.code, AdErrorCode.NETWORK_TIMEOUT.message)));
    }

    /**
     * getExpiredTime returns 0 here, so the parameter's expireTime applies unless a subclass
     * returns a positive value.
     */
    private void setExpireTime() {
        long cacheValidTime = getExpiredTime();
        if (cacheValidTime > 0) {
            mExpireTime = getExpiredTime();
        } else {
            mExpireTime = mBaseAdParameter.expireTime;
        }
    }

    /**
     * Listener handling runs before tracking; after a timeout the tracked code becomes
     * NETWORK_TIMEOUT whatever code was passed.
     */
    public void fail(ErrorCode errorCode, String msg) {
        loadAdFail(errorCode);
        logSourceFailEvent(errorCode,msg);
    }

    public void succeed(T contentAd) {
        loadAdSucceed(contentAd);
    }


    @Override
    public String toString() {
        return mBaseAdParameter.toString() + "\n" +
                " getOfferClass = " + getOfferClass() + "\n" +
                " getUnitId = " + getUnitId() + "\n" +
                " isExpired = " + isExpired() + "\n" +
                " getPlacementID = " + getPlacementID() + "\n" +
                " isDisplayed = " + isDisplayed() + "\n" +
                " isAdLoaded = " + isAdLoaded();
    }

    public void notifyDownloadStart(String source){
    }

    /**
     * Ad pid and class come from getResolveAdData when it is non-null and stay null otherwise; the
     * event goes to the registered tracking listener, or to TrackingListener.EMPTY.
     */
    public void notifyDownloadEnd(String appid, @NonNull String adType, String unitId, String source, String placementId){
        String adPid = null;
        String adClass = null;

        ResolveAdData resolveAdData = getResolveAdData();
        if(resolveAdData != null) {
            adPid = resolveAdData.adPid;
            adClass = resolveAdData.classPath;
        }
        // Uses the registered tracking listener, or TrackingListener.EMPTY when none is.
        TrackingListener l = (TrackingListener) ListenerRegistry.getInstance().getTrackingListener()
                .or(TrackingListener.EMPTY);
        l.reportEvent(appid, adType, unitId, placementId,adClass, source, adPid);
    }

    /**
     * Same lookup as notifyDownloadEnd, but the result goes out through reportError.
     */
    public void notifyInstalled(String appid, @NonNull String adType, String unitId, String source, String placementId){
        String adPid = null;
        String adClass = null;

        ResolveAdData resolveAdData = getResolveAdData();
        if(resolveAdData != null) {
            adPid = resolveAdData.adPid;
            adClass = resolveAdData.classPath;
        }

        TrackingListener l = (TrackingListener) ListenerRegistry.getInstance().getTrackingListener()
                .or(TrackingListener.EMPTY);
        l.reportError(appid, adType, unitId, placementId,adClass, source, adPid );
    }

    /**
     * Each tracking helper stamps one time field on the shared parameter, then reports an event
     * with a duration taken from that parameter and the from-cache flag.
     */
    private void trackinCallShowAd() {
        mBaseAdParameter.endTime = SystemClock.elapsedRealtime();
        TrackingEvent event = new TrackingEvent(84024181);
        event.putParams(this, mBaseAdParameter, mBaseAdParameter.getResponseToEndDuration(), isFromCache);
        EventReporter.report(event);
    }

    @Override
    public void recordCallShowAd() {
        //callshow
        trackinCallShowAd();
    }

    private void trackingClick() {
        mBaseAdParameter.loadEndTime = SystemClock.elapsedRealtime();
        TrackingEvent event = new TrackingEvent(84029813);
        event.putParams(this, mBaseAdParameter, mBaseAdParameter.getFillDuration(), isFromCache);
        EventReporter.report(event);
    }

    private void trackingDismiss() {
        mBaseAdParameter.showTime = SystemClock.elapsedRealtime();
        TrackingEvent event = new TrackingEvent(84020853);
        event.putParams(this, mBaseAdParameter, mBaseAdParameter.getFillToShowDuration(), isFromCache);
        EventReporter.report(event);
    }

    private void trackingExposure() {
        mBaseAdParameter.closeTime = SystemClock.elapsedRealtime();
        TrackingEvent event = new TrackingEvent(84018805);
        event.putParams(this, mBaseAdParameter, mBaseAdParameter.getFillToCloseDuration(), isFromCache);
        EventReporter.report(event);
    }

    private void trackingImpression() {
        mBaseAdParameter.fillTime = SystemClock.elapsedRealtime();
        TrackingEvent event = new TrackingEvent(84029557);
        event.putParams(this, mBaseAdParameter, mBaseAdParameter.getResponseToFillDuration(), isFromCache);
        EventReporter.report(event);
    }

    /**
     * Besides the impression event, each impression is counted in AdFrequencyLimiter.
     */
    @Override
    public void recordImp() {
        //impression
        trackingImpression();
        AdFrequencyLimiter.recordRequest();
    }

    @Override
    public void recordClick() {
        //click
        trackingClick();
    }

    @Override
    public void recordExposure() {
        trackingExposure();
    }

    @Override
    public void recordDismiss() {
        //dismiss
        trackingDismiss();
    }

    //only fail or succeed
    private void trackingLoad(ErrorCode errorCode, boolean timeout, String msg) {
        // Reports the request duration, result code, timeout flag and message for a finished load
        // attempt, whether it succeeded or failed.
        LoadTrackEvent event = new LoadTrackEvent();
        event.putParams(mBaseAdParameter, mBaseAdParameter.getRequestDuration(), errorCode.code, timeout, msg);
        EventReporter.report(event);
    }
}
