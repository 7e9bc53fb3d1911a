/*
 * Drives one ad load for a subclass that wraps a specific ad network. load reads the placement id,
 * starts a main-thread timeout and calls the subclass load hook, and the subclass answers through
 * succeed or fail. The listener is told at most once and then dropped. A result that arrives after
 * a timeout, or after the listener is gone, is wrapped and put in the shared cache instead. The
 * shared parameter model holds the timestamps that each tracking method stamps and reports, and
 * the load time stored there drives the expiry checks.
 */
package app.ad.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ad.cache.BannerAdCache;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.hulk.core.LoadExecutor;
import app.hulk.core.limit.AdFrequencyLimiter;
import app.ad.core.model.AdResultModel;
import ads.wrapper.AdWrapper;
import ads.mediation.wrapper.ListenerRegistry;
import ads.mediation.wrapper.TrackingListener;
import app.ad.model.AdFormat;
import app.ad.model.AdSize2;
import app.ad.sdk.tracking.EventReporter;
import app.ad.sdk.tracking.LoadTrackEvent;
import app.ad.sdk.tracking.TrackingEvent;
import app.ad.sdk.tracking.resolve.ResolveAdData;

import org.json.JSONObject;

/**
 * 基础广告类
 */

public abstract class BaseAd<T> extends RewardableAd {

    public static final boolean DEBUG = false;

    public static final String TAG = "";

    public Context mContext;

    public boolean isDestroyed;

    public AdSize2 mAdSize;

    public String mPlacementId;

    /**
     * Set true only when this instance's result goes to the cache; every tracking event reports
     * it.
     */
    public boolean isFromCache;

    public ResolveAdData mResolveAdData;

    /**
     * 广告是否超时
     */
    public boolean isTimeout;
    /**
     * 是否支持深度链接
     */
    public boolean isSupportDeepLink;
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread; it carries only
     * that runnable, so clearing all its callbacks cancels the timer.
     */
    public Handler mMainHandler;

    /**
     * Cleared after its first delivery and by destroy; a null value makes a later success go to
     * the cache.
     */
    public AdLoadListener mEventListener;

    /**
     * baseAdParameter is dereferenced at once, so it must not be null.
     */
    public BaseAd(Context context, AdResultModel baseAdParameter, AdLoadListener eventListener) {
        mMainHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mBaseAdParameter = baseAdParameter;
        mEventListener = eventListener;

        mTimestamp = baseAdParameter.timestamp;
        sampleClassName = baseAdParameter.sampleClassName;
        sourceTag = baseAdParameter.sourceTag;
        sourceTypeTag = baseAdParameter.adDescription;
        SessionId = baseAdParameter.sessionId;
        isSupportDeepLink = baseAdParameter.isCacheHit;
        mAdSize = baseAdParameter.sourceConfig;
    }

    /**
     * Stores the wrapped ad in the singleton cache under the unit id and placement id, and marks
     * this instance as cached so later tracking reports it.
     */
    private void addRewardCache(BaseAd<T> baseAd) {
        AdWrapper adWrapper = new AdWrapper();
        adWrapper.setRewardedAd(baseAd);
        isFromCache = true;
        BannerAdCache.getInstance().addAd(baseAd.getUnitId(), mPlacementId, adWrapper);
    }

    private void internalDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Cancels the pending timeout so it cannot report a second failure.
     */
    private void internalLoadFail(ErrorCode errorCode) {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalLoadStart() {
        logSourceRequestEvent();
    }

    private void internalLoadSucceed() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void loadAdDestroy() {
        internalDestroy();
        onHulkAdDestroy();
    }

    private void loadAdFail(ErrorCode errorCode) {
        internalLoadFail(errorCode);
        // A true return from the subclass suppresses the listener call, so the listener stays set.
        if (!onHulkAdError(errorCode)) {
            if (mEventListener != null) {
                mEventListener.onAdFailed(errorCode, null);
                mEventListener = null;
            }
        }
    }

    private void loadAdStart() {

        mPlacementId = onParseJsonParameter(mBaseAdParameter.classData);
        // Both unparsable JSON and a missing "ad_pid" key give an empty string, so each ends here
        // with PLACEMENTID_EMPTY and no load is attempted.
        if (TextUtils.isEmpty(mPlacementId)) {
            ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
            fail(errorCode, errorCode.code);
            return;
        }
        onHulkAdReady();
        // The timer starts before the subclass load hook, so a hook that blocks or never answers
        // still ends in a timeout failure.
        startWaitingTimeout();
        internalLoadStart();

        String mediaTag = mBaseAdParameter.adDescription;
        // For these two media tags the subclass load runs on the load executor; for any other tag
        // it runs on the caller's thread.
        if ("txr".equals(mediaTag) || "plr".equals(mediaTag)) {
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

    private void loadAdSucceed(T data) {
        // Wall-clock time is stored as the load time; isExpired measures age from it.
        mBaseAdParameter.timestamp = System.currentTimeMillis();
        mTimestamp = mBaseAdParameter.timestamp;

        internalLoadSucceed();
        BaseAd<T> baseAd = onHulkAdSucceed(data);
        ErrorCode code = new ErrorCode(AdErrorCode.RESULT_0K.code, AdErrorCode.RESULT_0K.message);
        logSourceSucceedEvent(code);

        setExpireTime();
        // After a timeout the listener has usually already been told of a failure, so the late ad
        // is cached rather than delivered.
        if (isTimeout || mEventListener == null) {
            addRewardCache(baseAd);
        } else {
            if (mEventListener != null) {
                mEventListener.onAdLoaded(baseAd, false);
                mEventListener = null;
            }
        }

    }

    private void logSourceFailEvent(ErrorCode errorCode, String request_event_type) {
        mBaseAdParameter.responseTime = SystemClock.elapsedRealtime();
        // Once timed out, the logged code is always NETWORK_TIMEOUT, whatever the caller passed.
        if (isTimeout) {
            errorCode = new ErrorCode(AdErrorCode.NETWORK_TIMEOUT.code, AdErrorCode.NETWORK_TIMEOUT.message);
        }
        trackingLoad(errorCode, isTimeout, request_event_type);
    }

    private void logSourceRequestEvent() {
        mBaseAdParameter.requestTime = SystemClock.elapsedRealtime();
    }

    private void logSourceSucceedEvent(ErrorCode errorCode) {
        mBaseAdParameter.responseTime = SystemClock.elapsedRealtime();
        trackingLoad(errorCode, isTimeout, AdErrorCode.RESULT_0K.code);
    }

    private void onTimeout() {
        isTimeout = true;
        ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_TIMEOUT.code, AdErrorCode.NETWORK_TIMEOUT.message);
        loadAdFail(errorCode);
    }

    private void setExpireTime() {
        long expiredTime = getExpiredTime();
        if (expiredTime > 0) {
            mExpireTime = getExpiredTime();
        } else {
            mExpireTime = mBaseAdParameter.expireTime;
        }
    }

    private void startWaitingTimeout() {
        long timeout = mBaseAdParameter.timeout;
        // Clears any earlier timer so that only one timeout is pending; Handler treats a zero or
        // negative delay as zero, so such a timeout fires on the next main-loop pass.
        mMainHandler.removeCallbacksAndMessages(null);

        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, timeout);
    }

    /**
     * Each tracking method below stamps one elapsedRealtime field on the parameters, then reports
     * an event bound to this ad, the parameters, a duration taken from them and the cache flag.
     */
    private void trackinCallShowAd() {
        mBaseAdParameter.endTime = SystemClock.elapsedRealtime();
        TrackingEvent cte = new TrackingEvent(84024181);
        cte.bind(this, mBaseAdParameter, mBaseAdParameter.getResponseToEndDuration(), isFromCache);
        EventReporter.report(cte);
    }

    private void trackingClick() {
        mBaseAdParameter.loadEndTime = SystemClock.elapsedRealtime();
        //↓统计点击广告事件
        TrackingEvent cte = new TrackingEvent(84029813);
        cte.bind(this, mBaseAdParameter, mBaseAdParameter.getFillDuration(), isFromCache);
        EventReporter.report(cte);

    }

    private void trackingDismiss() {
        mBaseAdParameter.showTime = SystemClock.elapsedRealtime();
        TrackingEvent cte = new TrackingEvent(84020853);
        cte.bind(this, mBaseAdParameter, mBaseAdParameter.getFillToShowDuration(), isFromCache);
        EventReporter.report(cte);
    }

    private void trackingExposure() {
        mBaseAdParameter.closeTime = SystemClock.elapsedRealtime();
        //↓统计曝光广告事件
        TrackingEvent cte = new TrackingEvent(84018805);
        cte.bind(this, mBaseAdParameter, mBaseAdParameter.getFillToCloseDuration(), isFromCache);
        EventReporter.report(cte);
    }

    private void trackingImpression() {
        mBaseAdParameter.fillTime = SystemClock.elapsedRealtime();
        //↓统计展示广告的事件
        TrackingEvent ite = new TrackingEvent(84029557);
        ite.bind(this, mBaseAdParameter, mBaseAdParameter.getResponseToFillDuration(), isFromCache);
        EventReporter.report(ite);
    }

    /**
     * Reports the request duration, the code, the timeout flag and the event type as a load event.
     */
    private void trackingLoad(ErrorCode errorCode, boolean isTimeout, String request_event_type) {

        LoadTrackEvent loadTrackEvent = new LoadTrackEvent();
        loadTrackEvent.bind(
                mBaseAdParameter, mBaseAdParameter.getRequestDuration(),
                errorCode.code, isTimeout, request_event_type);
        EventReporter.report(loadTrackEvent);
    }

    private void trackingReward() {
        mBaseAdParameter.clickTime = SystemClock.elapsedRealtime();
        TrackingEvent tre = new TrackingEvent(84021109);
        tre.bind(this, mBaseAdParameter, mBaseAdParameter.getFillToClickDuration(), isFromCache);
        EventReporter.report(tre);
    }

    @Override
    public void destroy() {
        // A timed-out ad that was never shown is kept alive, because its late result may sit in
        // the cache; in every other case it is destroyed. The listener is dropped either way.
        if (!isTimeout || isDisplayed()) {
            // 超时且未展示时不销毁
            isDestroyed = true;
            loadAdDestroy();
        }
        mEventListener = null;
    }

    /**
     * Subclass entry point for a failed load: the listener is handled first and the failure is
     * logged afterwards.
     */
    public void fail(ErrorCode errorCode, String requestEventType) {
        loadAdFail(errorCode);
        logSourceFailEvent(errorCode, requestEventType);
    }

    @Override
    public int getCost() {
        //广告的花费
        int retryCount = mBaseAdParameter.retryCount;
        return retryCount;
    }

    public String getOfferClass() {
        if (mBaseAdParameter == null) {
            return "";
        }
        return mBaseAdParameter.className;
    }

    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    public abstract AdFormat onHulkAdStyle();

    public String getUnitId() {
        if (mBaseAdParameter == null) {
            return "";
        }
        return mBaseAdParameter.unitId;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public boolean isExpired() {
        // 已经过期了
        if (super.isExpired()) {
            return true;
        }

        // 按加载成功的时间判断是否过期
        long curTime = System.currentTimeMillis();

        // A clock set back to before the load time counts as expired.
        if(curTime < mTimestamp){
            return true;
        }

        // Example: load at 1,000,000 ms with mExpireTime 600,000 stays valid until now passes
        // 1,600,000.
        if (curTime - mTimestamp > mExpireTime) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidAd() {
        if (isAdLoaded() && !isDestroyed && !isExpired()) {
            //广告缓存没有过期
            return true;
        }

        return false;
    }

    public void load() {
        loadAdStart();
    }

    /**
     * 下载完成统计
     */
    public void notifyDownloadEnd(String type, @NonNull String platformAdId, String channel, String channelAppId, String timeStamp) {

        // Without resolved ad data, tag and adName are passed on as null; with no registered
        // tracking listener, the EMPTY one receives the call.
        String tag = null;
        String adName = null;
        ResolveAdData resolveAdData = getResolveAdData();
        if (resolveAdData != null) {
            tag = resolveAdData.tag;
            adName = resolveAdData.adName;
        }
        ((TrackingListener) ListenerRegistry.getInstance().getTrackingListener()
                .or(TrackingListener.EMPTY))
                .reportEvent(type, platformAdId, channel, timeStamp, adName, channelAppId, tag);
    }

    /**
     * 下载开始统计
     */
    public void notifyDownloadStart(String type) {
    }

    /**
     * 安装完成统计
     */
    public void notifyInstalled(String type, @NonNull String platformAdId, String channel, String channelAppId, String timeStamp) {

        String tag = null;
        String adName = null;
        // Same lookup as notifyDownloadEnd, but the call goes to the listener's reportError.
        ResolveAdData resolveAdData = getResolveAdData();
        if (resolveAdData != null) {
            tag = resolveAdData.tag;
            adName = resolveAdData.adName;
        }
        ((TrackingListener) ListenerRegistry.getInstance().getTrackingListener()
                .or(TrackingListener.EMPTY))
                .reportError(type, platformAdId, channel, timeStamp, adName, channelAppId, tag);
    }

    /**
     * 加载广告
     */
    public abstract void onHulkAdLoad();

    /**
     * 广告异常
     * <p>
     * 返回true时不再通知监听器加载失败。
     */
    public abstract boolean onHulkAdError(ErrorCode errorCode);

    /**
     * 准备广告
     */
    public void onHulkAdReady() {
    }

    /**
     * 加载广告成功
     */
    public abstract BaseAd<T> onHulkAdSucceed(T data);

    public abstract void onHulkAdDestroy();

    /**
     * Subclasses may override this to read the placement id another way; by default it reads
     * "ad_pid" from the class data JSON.
     */
    public String onParseJsonParameter(String classData) {
        return getPlacementId(classData);
    }

    @Override
    public void recordCallShowAd() {
        trackinCallShowAd();
    }

    @Override
    public void recordClick() {
        trackingClick();
    }

    @Override
    public void recordDismiss() {
        trackingDismiss();
    }

    @Override
    public void recordExposure() {
        trackingExposure();
    }

    @Override
    public void recordImp() {
        trackingImpression();

        // Besides tracking, each impression is counted by the frequency limiter.
        AdFrequencyLimiter.recordRequest();
    }

    @Override
    public void recordReward() {
        trackingReward();
    }

    public void succeed(T data) {
        loadAdSucceed(data);
    }

    private String getPlacementId(String classData) {

        JSONObject json = null;
        try {
            // Any exception from parsing is swallowed, leaving json null, so the method returns an
            // empty id.
            json = new JSONObject(classData);
        } catch (Exception e) {
        }

        if (json == null) {
            return "";
        }

        String placementId = json.optString("ad_pid");
        return placementId;
    }

    public abstract void setContentAd(T content);

    /**
     * 获取广告的过期时间
     */
    @Override
    public long getExpiredTime(){
        return 0;
    }

}
