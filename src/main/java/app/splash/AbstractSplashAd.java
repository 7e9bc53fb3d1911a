/*
 * Drives a single splash ad load for an ad-source adapter subclass and reports its lifecycle.
 * load() reads the placement id from the parameter's JSON and arms a timeout on the main thread.
 * It then stamps the request time and calls the subclass's onHulkAdLoad, and the subclass finishes
 * by calling succeed or fail. Both outcomes cancel the pending timeout, send a load tracking event
 * and notify the CustomEventSplashAdListener, which is cleared once notified. If the timeout fires
 * first, the listener gets a NETWORK_TIMEOUT failure, and a late success goes to SplashAdCache
 * when the adapter allows it. The record hooks called from BaseSplashAd stamp timings on the
 * shared SplashAdParameter and report tracking events.
 */
package app.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.ad.cache.SplashAdCache;
import app.ad.callback.SplashInteractionListener;
import app.ad.model.AdFormat;
import app.ad.model.AdSize2;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.hulk.core.LoadExecutor;
import app.hulk.core.limit.AdFrequencyLimiter;
import app.ad.sdk.tracking.EventReporter;
import app.ad.sdk.tracking.LoadTrackEvent;
import app.ad.sdk.tracking.TrackingEvent;
import app.ad.sdk.tracking.resolve.ResolveAdData;
import ads.mediation.wrapper.ListenerRegistry;
import ads.mediation.wrapper.TrackingListener;
import ads.wrapper.AdWrapper;

import org.json.JSONObject;

/**
 * Base Splash support class.
 * T 为广告原始数据类。
 */
public abstract class AbstractSplashAd<T> extends BaseSplashAd<SplashInteractionListener, SplashAdParameter> {

    public static final String TAG = "";

    public static final boolean DEBUG = false;

    public Context mContext;

    public CustomEventSplashAdListener mCustomEventSplashAdListener;

    /**
     * Bound to the main looper, so the timeout runnable and onTimeout run on the main thread.
     * Every clear on this handler drops all of its posts, not only the timeout.
     */
    public Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by loadAdStart from the ad_pid key of classData. If it is empty, the load fails before
     * the adapter is ever called.
     */
    public String mPlacementId;

    /**
     * 超时判断
     */
    public boolean isTimeout;
    /**
     * Set when a result of this instance is handed to SplashAdCache, and passed to every later
     * tracking event.
     */
    public boolean isFromCache;
    public boolean isSupportDeepLink;
    public AdSize2 mAdSize;
    /**
     * Set only by destroy, and isValidAd rejects the ad once it is true.
     */
    public boolean isDestroyed;
    public boolean isInterWrapper;
    public int mTimeout;
    public View mSkipView;
    public ResolveAdData mResolveAdData;

    /**
     * Copies identity and configuration out of the parameter. The parameter itself is kept as
     * mBaseAdParameter and is stamped with timings later, so it is state shared by the whole load.
     */
    public AbstractSplashAd(Context context, SplashAdParameter parameter,
                            CustomEventSplashAdListener interstitialCustomEventListener) {
        mContext = context;
        mBaseAdParameter = parameter;
        mCustomEventSplashAdListener = interstitialCustomEventListener;
        mTimestamp = parameter.timestamp;
        sampleClassName = parameter.sampleClassName;
        sourceTag = parameter.sourceTag;
        sourceTypeTag = parameter.adDescription;
        SessionId = parameter.sessionId;
        isSupportDeepLink = parameter.isCacheHit;
        mAdSize = parameter.sourceConfig;
        mSkipView = parameter.adView;
        isInterWrapper = parameter.isReady;
        // The (int) cast keeps only the low 32 bits, so values above Integer.MAX_VALUE wrap. The
        // scheduled timeout uses the long parameter.timeout, not this field.
        mTimeout = (int) parameter.timeout;
    }

    @Override
    public void destroy() {
        super.destroy();

        // Before a timeout, or after one once the ad has been shown, destroy clears the handler
        // and calls onHulkAdDestroy. A timed-out ad that was never displayed keeps its adapter and
        // isDestroyed stays false, so isValidAd can still accept it.
        if (!isTimeout) {
            isDestroyed = true;
            loadAdDestroy();
        } else if (isTimeout && isDisplayed()) {
            isDestroyed = true;
            loadAdDestroy();
        }

        // The listener is cleared in every case, so a result arriving after destroy takes the
        // cache path in loadAdSucceed.
        mCustomEventSplashAdListener = null;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }


    @Override
    public boolean isExpired() {
        if (super.isExpired()) {
            return true;
        }

        long curTime = System.currentTimeMillis();

        // The ad is expired when the clock reads earlier than the success timestamp or more than
        // mExpireTime has passed. Example: mTimestamp 1000, mExpireTime 30000 and now 32000 give
        // 31000 > 30000, so it is expired.
        return curTime < mTimestamp || (curTime - mTimestamp) > mExpireTime;
    }

    /**
     * This method check this instance have ad avaiable to display.
     */
    @Override
    public boolean isValidAd() {
        return isAdLoaded() && !isDestroyed && !isExpired();
    }

    /**
     * Starts the load; the adapter reports back through succeed or fail.
     */
    public void load() {
        loadAdStart();
    }

    public void fail(ErrorCode errorCode, String msg) {
        // The listener is notified first and the failure event is logged after; msg is used only
        // for tracking.
        loadAdFail(errorCode);

        logSourceFailEvent(errorCode, msg);
    }

    public void succeed(T content) {
        loadAdSucceed(content);
    }

    @Override
    public abstract long getExpiredTime();

    /*
    * Overrive start
    * */

    /**
     * 是否允许将广告加入缓存
     *
     * @return 允许时返回 true
     */
    public abstract boolean isAllowAddCache();

    /**
     * 广告类型.
     *
     * @return 当前的广告类型
     */
    public abstract AdFormat onHulkAdStyle();

    /*
    * 广告源 适配器销毁逻辑。
    * */
    public abstract void onHulkAdDestroy();

    /**
     * 广告源 广告数据 加载逻辑.
     */
    public abstract void onHulkAdLoad();

    /**
     * 解析json的placementID返回.
     *
     * @param classData 广告的json配置信息
     * @return placementId
     */
    public String onParseJsonParameter(String classData) {
        return parsePlacementId(classData);
    }


    /**
     * 广告请求前
     */
    public void onHulkAdReady() {
    }

    /*
    * 广告拉取结果
    * return true 非本次流程关闭,自行处理结束流程流程
    * */
    public abstract boolean onHulkAdError(ErrorCode errorCode);

    /**
     * 广告源广告请求成功
     *
     * @param content 广告源数据
     * @return 广告对象
     */
    public abstract AbstractSplashAd<T> onHulkAdSucceed(T content);

    public abstract void setContentAd(T content);

    /**
     * Overrive end
     */

    private void loadAdStart() {
        mPlacementId = onParseJsonParameter(mBaseAdParameter.classData);
        // org.json optString gives an empty string for a missing key, and parsePlacementId returns
        // empty for JSON it cannot parse. Both cases end here with PLACEMENTID_EMPTY, and no
        // timeout is armed.
        if (TextUtils.isEmpty(mPlacementId)) {
            ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code,
                    AdErrorCode.PLACEMENTID_EMPTY.message);
            fail(errorCode, errorCode.code);
            return;
        }

        onHulkAdReady();
        // The timeout is armed and the request time stamped before onHulkAdLoad. That way a
        // succeed or fail made synchronously inside it can still cancel the timeout and measure
        // its duration.
        startWaitingTimeout();
        internalLoadStart();
        // When adDescription is "txs", the adapter load runs on LoadExecutor.executor; otherwise
        // it runs on the calling thread. In both cases the timeout still fires on the main thread.
        if ("txs".equals(mBaseAdParameter.adDescription)) {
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

    private void loadAdSucceed(T content) {
        internalLoadSucceed();
        // Resetting the timestamp makes expiry count from the moment of success, not from when the
        // parameter was created.
        mBaseAdParameter.timestamp = System.currentTimeMillis();
        mTimestamp = mBaseAdParameter.timestamp;
        // The adapter may return this instance, another one, or null; only the cache path checks
        // for null.
        AbstractSplashAd<T> adSource = onHulkAdSucceed(content);

        ErrorCode errorCode = new ErrorCode(AdErrorCode.RESULT_0K.code, AdErrorCode.RESULT_0K.message);
        logSourceSucceedEvent(errorCode);
        setExpireTime();

        // After a timeout, or once destroy has cleared the listener, the caller has already been
        // handled, so the result can only be kept through the cache.
        if (isTimeout
                || mCustomEventSplashAdListener == null) {
            if (adSource != null && adSource.isAllowAddCache()) {
                addInterstitialCache(adSource);
            }
        } else {
            if (mCustomEventSplashAdListener != null) {
                // hasExpired is always false here. The listener is cleared so that later succeed
                // or fail calls skip it.
                mCustomEventSplashAdListener.onSplashAdSucceed(adSource, false);
                mCustomEventSplashAdListener = null;
            }
        }
    }

    private void loadAdFail(ErrorCode errorCode) {
        // Cancels the pending timeout before anything else; on the timeout path this has nothing
        // left to remove.
        internalLoadFail(errorCode);

        // When the adapter handles the failure itself, the listener is neither notified nor
        // cleared.
        if (onHulkAdError(errorCode)) {
            return;
        }

        if (mCustomEventSplashAdListener != null) {
            mCustomEventSplashAdListener.onSplashAdFail(errorCode, null);
            mCustomEventSplashAdListener = null;
        }
    }

    private void loadAdDestroy() {
        internalDestroy();

        onHulkAdDestroy();
    }

    private void onTimeout() {
        // Only loadAdFail runs here, not fail, so no load tracking event is sent when the timeout
        // fires. A later succeed or fail reports with the NETWORK_TIMEOUT code.
        isTimeout = true;

        ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_TIMEOUT.code, AdErrorCode.NETWORK_TIMEOUT.message);
        loadAdFail(errorCode);
    }

    private void internalDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalLoadStart() {
        logSourceRequestEvent();
    }

    private void internalLoadSucceed() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalLoadFail(ErrorCode errorCode) {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void addInterstitialCache(AbstractSplashAd<T> adSource) {
        AdWrapper adWrapper = new AdWrapper();

        adWrapper.setSplashAd(adSource);

        // Marks this instance, not adSource, as from cache. The cache entry is keyed by unit id
        // and placement id.
        isFromCache = true;
        SplashAdCache adCache = SplashAdCache.getInstance();
        adCache.addAd(getUnitId(), mPlacementId, adWrapper);
    }

    private void setExpireTime() {
        long userDefine = getExpiredTime();
        // A positive adapter value wins; zero or a negative value falls back to the parameter's
        // expireTime. Example: getExpiredTime returning 0 with a parameter expireTime of 600000
        // gives mExpireTime 600000.
        if (userDefine > 0L) {
            mExpireTime = getExpiredTime();

            return;
        }
        mExpireTime = mBaseAdParameter.expireTime;
    }

    private String parsePlacementId(String classData) {
        JSONObject jsonObject = null;
        // Any exception while parsing leaves jsonObject null, which yields an empty id.
        try {
            jsonObject = new JSONObject(classData);
        } catch (Exception e) {
        }
        if (null == jsonObject) {
            return "";
        }

        return jsonObject.optString("ad_pid");
    }

    @Override
    public int getCost() {
        // Reports the parameter's retryCount as the cost.
        return mBaseAdParameter.retryCount;
    }

    private void startWaitingTimeout() {
        final long timeoutTime = mBaseAdParameter.timeout;
        //超时处理！
        mMainHandler.removeCallbacksAndMessages(null); // remove all runnables and messages

        // The delay is parameter.timeout in milliseconds. postDelayed measures uptime, so time
        // spent in deep sleep does not count toward it.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, timeoutTime);
    }

    /*
    Reporter
     */
    private void logSourceSucceedEvent(ErrorCode errorCode) {
        mBaseAdParameter.responseTime = SystemClock.elapsedRealtime();

        // A success that arrives after the timeout is reported with the NETWORK_TIMEOUT code and
        // the timeout flag, not the success code.
        ErrorCode errorCode2 = isTimeout
                ? new ErrorCode(AdErrorCode.NETWORK_TIMEOUT.code, AdErrorCode.NETWORK_TIMEOUT.message)
                : errorCode;

        String msg = AdErrorCode.RESULT_0K.message;

        trackingLoad(errorCode2, isTimeout, msg);
    }

    private void logSourceRequestEvent() {
        // elapsedRealtime puts request and response stamps on one monotonic clock, so durations
        // ignore wall-clock changes.
        mBaseAdParameter.requestTime = SystemClock.elapsedRealtime();
    }

    private void logSourceFailEvent(ErrorCode errorCode, String msg) {
        mBaseAdParameter.responseTime = SystemClock.elapsedRealtime();

        ErrorCode errorCode2 = isTimeout
                ? new ErrorCode(AdErrorCode.NETWORK_TIMEOUT.code, AdErrorCode.NETWORK_TIMEOUT.message)
                : errorCode;

        trackingLoad(errorCode2, isTimeout, msg);
    }

    /**
     * Each tracking helper from here on stamps one time field on the parameter with
     * elapsedRealtime. It then reports a TrackingEvent with a duration the parameter derives,
     * together with isFromCache.
     */
    private void trackinCallShowAd() {

        mBaseAdParameter.endTime = SystemClock.elapsedRealtime();

        TrackingEvent event = new TrackingEvent(84024181);

        event.populate(this, mBaseAdParameter, mBaseAdParameter.getResponseToEndDuration(),
                isFromCache);

        EventReporter.report(event);
    }

    private void trackingClick() {
        mBaseAdParameter.loadEndTime = SystemClock.elapsedRealtime();

        TrackingEvent event = new TrackingEvent(84029813);

        event.populate(this, mBaseAdParameter, mBaseAdParameter.getFillDuration(),
                isFromCache);

        EventReporter.report(event);
    }

    private void trackingImpression() {
        mBaseAdParameter.fillTime = SystemClock.elapsedRealtime();

        TrackingEvent event = new TrackingEvent(84029557);

        event.populate(this, mBaseAdParameter, mBaseAdParameter.getResponseToFillDuration(),
                isFromCache);

        EventReporter.report(event);
    }

    private void trackingExposure() {
        mBaseAdParameter.closeTime = SystemClock.elapsedRealtime();

        TrackingEvent event = new TrackingEvent(84018805);

        event.populate(this, mBaseAdParameter, mBaseAdParameter.getFillToCloseDuration(),
                isFromCache);

        EventReporter.report(event);
    }

    private void trackingDismiss() {
        mBaseAdParameter.showTime = SystemClock.elapsedRealtime();

        TrackingEvent event = new TrackingEvent(84020853);

        event.populate(this, mBaseAdParameter, mBaseAdParameter.getFillToShowDuration(),
                isFromCache);

        EventReporter.report(event);
    }

    private void trackingLoad(ErrorCode errorCode2, boolean isTimeOut, String errorStatus) {

        // The duration comes from the parameter after the caller has just stamped responseTime.
        long duration = mBaseAdParameter.getRequestDuration();

        LoadTrackEvent trackEvent = new LoadTrackEvent();

        trackEvent.populate(mBaseAdParameter, duration, errorCode2.code,
                isTimeOut, errorStatus);

        EventReporter.report(trackEvent);
    }

    public String getOfferClass() {
        // These accessors fall back to an empty string when there is no parameter.
        return mBaseAdParameter != null ? mBaseAdParameter.className : "";
    }

    public String getUnitId() {
        return mBaseAdParameter != null ? mBaseAdParameter.unitId : "";
    }

    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    @Override
    public void recordDismiss() {
        trackingDismiss();
    }

    @Override
    public void recordImp() {
        trackingImpression();
        // Impressions also count toward AdFrequencyLimiter.
        AdFrequencyLimiter.recordRequest();
    }

    @Override
    public void recordExposure() {
        trackingExposure();
    }

    @Override
    public void recordClick() {
        trackingClick();

    }

    @Override
    public void recordCallShowAd() {
        trackinCallShowAd();
    }

    public void notifyInstalled(String packageName, @NonNull String campaign, String adSource,
                                String errorCode, String adId) {
        // Takes the source tag and campaign id from getResolveAdData when it is present, and
        // passes nulls otherwise. They go to the registered tracking listener's reportError, or to
        // TrackingListener.EMPTY when none is registered.
        ResolveAdData resolveAdData = getResolveAdData();
        String campId = null;
        String tag = null;
        if (resolveAdData != null) {
            tag = resolveAdData.sourceTag;
            campId = resolveAdData.adId;
        }

        ((TrackingListener) ListenerRegistry.getInstance().getTrackingListener().
                or(TrackingListener.EMPTY)).
                reportError(packageName, campaign, adSource, adId, campId, errorCode, tag);
    }

    public void notifyDownloadEnd(String packageName, @NonNull String campaign, String adSource,
                                  String errorCode, String adId) {
        // Same lookup and fallback as notifyInstalled, but reports through reportEvent.
        ResolveAdData resolveAdData = getResolveAdData();
        String campId = null;
        String tag = null;
        if (resolveAdData != null) {
            tag = resolveAdData.sourceTag;
            campId = resolveAdData.adId;
        }

        ((TrackingListener) ListenerRegistry.getInstance().getTrackingListener().
                or(TrackingListener.EMPTY)).
                reportEvent(packageName, campaign, adSource, adId, campId, errorCode, tag);
    }

    @Override
    public String toString() {
        // Calls isExpired, so the text depends on the current clock.
        return mBaseAdParameter.toString() +
                "\n getOfferClass = " + getOfferClass() +
                "\n getUnitId = " + getUnitId() +
                "\n isExpired = " + isExpired() +
                "\n getPlacementID = " + getPlacementId() +
                "\n isDisplayed = " + isDisplayed() +
                "\n isAdLoaded = " + isAdLoaded();
    }
}
