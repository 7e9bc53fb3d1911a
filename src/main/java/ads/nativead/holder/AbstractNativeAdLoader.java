/*
 * Drives one load of a native ad and hands the result either to a NativeAdListener or to the
 * shared ad cache. load() reads the placement id from the config JSON, arms a timeout on the main
 * thread, then calls the subclass's onHulkAdLoad, either inline or on LoadExecutor. The subclass
 * reports back through succeed, succeedList or fail. Success and failure both cancel the timeout,
 * and the listener is cleared after each callback it gets, so it hears at most once. Ads that
 * arrive after a timeout, or when there is no listener, are put into the cache instead.
 */
package ads.nativead.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import app.ad.model.AdFormat;
import app.ad.model.AdSize2;
import app.ad.cache.InterstitialAdCache;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.hulk.core.LoadExecutor;
import ads.wrapper.AdWrapper;
import app.ad.sdk.tracking.EventReporter;
import app.ad.sdk.tracking.LoadTrackEvent;

import java.util.List;

import org.json.JSONObject;

/**
 * ads.nativead.holder.AbstractNativeAdLoader
 */

public abstract class AbstractNativeAdLoader<T> {
    public static final String TAG = "";
    public static final boolean DEBUG = false;
    public Context mContext;
    /**
     * Config of the current load; it is read for classData, adDescription and timeout, and written
     * with the request, response and success times.
     */
    public StaticNativeAdImpl mLoadAdBase;
    public AdSize2 mAdSize;

    public int mAdCount;
    public int mAdWidth;
    public int mAdHeight;
    public int mAdMargin;
    public int mAdRefresh;//刷新
    /**
     * Set by load() from the config JSON and null until then; it is stamped onto every ad that is
     * delivered or cached.
     */
    public String placementId;
    public String mAdPositionId;//广告位ID

    public boolean isSupportDeepLink;

    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread; each
     * removeCallbacksAndMessages(null) here cancels every pending post, the timeout included.
     */
    public Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by onTimeout; after that, a late success is also cached and fail() tracks
     * NETWORK_TIMEOUT in place of its own code.
     */
    public boolean isTimeout;
    public boolean isDestroyed;

    /**
     * Cleared after the onAdResult or onAdFailed it receives, and by destroy, so later results
     * cannot reach it.
     */
    public NativeAdListener mCustomEventNativeListener;

    /**
     * Copies the fields of adBase into the fields here as the assignments map them; placementId is
     * left null until load().
     */
    public AbstractNativeAdLoader(Context context, StaticNativeAdImpl adBase, NativeAdListener listener) {
        mContext = context;
        mLoadAdBase = adBase;
        isSupportDeepLink = adBase.isCacheHit;
        mAdSize= adBase.sourceConfig;
        mAdCount = adBase.adCount;
        mAdRefresh = adBase.priority; //刷新
        mAdWidth = mAdWidth = adBase.clickCount;
        mAdHeight = adBase.showCount;
        mAdMargin = adBase.closeCount;
        mAdPositionId=adBase.unitId;
        mCustomEventNativeListener = listener;
    }

    /**
     * 处理业务数据
     * @param obj
     */
    private void callBackNativeAdToClient(T obj) {
        // A null wrapper from the subclass turns into a NATIVE_AD_STATIC_ERROR failure in the else
        // branch.
        BaseNativeAd<T> hulkResponse = onHulkAdSucceed(obj);
        if (hulkResponse != null) {
            hulkResponse.setPlacementId(placementId);
            hulkResponse.setContentNative(obj);

            hulkResponse.isCheckBuild();//判断字段是否齐全

            // The success event is tracked before delivery, and isTimeout records whether the ad
            // came after the deadline.
            logSourceSucceedEvent(1, new ErrorCode(AdErrorCode.RESULT_0K.code, AdErrorCode.RESULT_0K.message), hulkResponse);
            // After a timeout the listener is usually null already; if onHulkAdError returned true
            // it is not, and then the ad is both cached and delivered.
            if (isTimeout || mCustomEventNativeListener == null) {
                hulkResponse.isFromCache = true;
                onCacheNativeAd(hulkResponse);
            }

            if (mCustomEventNativeListener != null) {
                mCustomEventNativeListener.onAdResult(hulkResponse, false);
                mCustomEventNativeListener = null;
            }
        } else {
            ErrorCode errorCode = new ErrorCode(AdErrorCode.NATIVE_AD_STATIC_ERROR.code, AdErrorCode.NATIVE_AD_STATIC_ERROR.message);
            fail(errorCode, errorCode.code);
        }
    }

    /**
     * Returns the ad_pid value of the JSON text; if the text cannot be parsed or has no such key,
     * the result is empty and load() fails with PLACEMENTID_EMPTY.
     */
    private String getPlacementId(String template_param) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(template_param);
        } catch (Exception e) {
        }
        if (jsonObject == null) {
            return "";
        }
        // 读取 inner json
        return jsonObject.optString("ad_pid");
    }

    private void internalDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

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
       isDestroyed = true;
       mCustomEventNativeListener = null;
       onHulkAdDestroy();
    }

    private void loadAdFail(ErrorCode errorCode) {
       internalLoadFail(errorCode);
        boolean validTimeout = onHulkAdError(errorCode);
        if (!validTimeout) {
            if (mCustomEventNativeListener != null) {
                mCustomEventNativeListener.onAdFailed(errorCode, null);
                mCustomEventNativeListener = null;
            }
        }
    }

    private void loadAdStart() {
        // Subclasses can override onParseJsonParameter to read the id in another way.
        placementId= onParseJsonParameter(mLoadAdBase.classData);
        if (TextUtils.isEmpty(placementId)) {
            ErrorCode errorCode = new ErrorCode(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
            fail(errorCode, errorCode.code);
            return;
        }
        // The timer is armed and requestTime stamped before onHulkAdLoad runs, so a source that
        // answers at once still finds a timeout to cancel and a request time already set.
        onHulkAdReady();
        startWaitingTimeout();
        internalLoadStart();
        final String format = mLoadAdBase.adDescription;
        // Only these formats load on the LoadExecutor pool, so their onHulkAdLoad must work off
        // the calling thread; all other formats run inline.
        if ("txn".equals(format) || "txne".equals(format) || "plb".equals(format) || "plbe".equals(format)
                || "pln1".equals(format) || "plnb".equals(format) || "pldn".equals(format) || "plnde".equals(format)
                || "plne".equals(format) || "plnf".equals(format)) { //这些类型在线程池中加载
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

    private void loadAdSucceed(T object) {
        internalLoadSucceed();
        // timestamp uses wall-clock time, while requestTime and responseTime use elapsedRealtime.
        mLoadAdBase.timestamp = System.currentTimeMillis();
        callBackNativeAdToClient(object);
    }

    private void loadAdSucceedList(List<T> objList) {
        internalLoadSucceed();
        mLoadAdBase.timestamp = System.currentTimeMillis();
        // The first ad goes to the client and the rest go straight to the cache. With 3 ads, index
        // 0 is delivered and indexes 1 and 2 are cached. A list of one takes the inner else branch,
        // and an empty list is reported as a failure.
        if (objList instanceof List && !objList.isEmpty()) {
            if (objList.size() > 1) {
                int index = 0;
                for (T t : objList) {
                    if (index == 0) {
                        callBackNativeAdToClient(t);
                    } else {
                        otherAdEnqueueCache(t);
                    }
                    index++;
                }
            } else {
                callBackNativeAdToClient(objList.get(0));
            }
        } else {
            ErrorCode errorCode = new ErrorCode(AdErrorCode.NATIVE_AD_LIST_TYPE_ERROR.code, AdErrorCode.NATIVE_AD_LIST_TYPE_ERROR.message);
            fail(errorCode, errorCode.code);
        }
    }

    private void logSourceFailEvent(ErrorCode errorCode, String msg) {
        mLoadAdBase.responseTime = SystemClock.elapsedRealtime();
        // A timeout overrides whatever code the caller passed, so any fail after a timeout is
        // tracked as NETWORK_TIMEOUT.
        if (isTimeout) {
            errorCode = new ErrorCode(AdErrorCode.NETWORK_TIMEOUT.code, AdErrorCode.NETWORK_TIMEOUT.message);
        }

        trackingLoad(errorCode, isTimeout, msg);
    }

    private void logSourceRequestEvent() {
        mLoadAdBase.requestTime = SystemClock.elapsedRealtime();
    }

    private void logSourceSucceedEvent(int imageListSize, ErrorCode errorCode, BaseNativeAd<T> hulkBaseResponse) {
        mLoadAdBase.responseTime = SystemClock.elapsedRealtime();
        // responseTime is recorded first, and the RESULT_0K code is sent as the message.
        trackingLoad(errorCode, isTimeout, AdErrorCode.RESULT_0K.code);
    }

    private void onTimeout() {
        // This goes through loadAdFail rather than fail, so no fail tracking event is sent for the
        // timeout itself.
        isTimeout = true;
        ErrorCode errorCode = new ErrorCode(AdErrorCode.NETWORK_TIMEOUT.code, AdErrorCode.NETWORK_TIMEOUT.message);
        loadAdFail(errorCode);
    }

    //其他response放到缓存中
    private void otherAdEnqueueCache(T str) {
        // Builds the wrapper the same way as the client path, but marks it as from cache and never
        // calls the listener; a null wrapper is dropped without any failure.
        BaseNativeAd<T> hulkBaseResponse = onHulkAdSucceed(str);
        if (hulkBaseResponse != null) {
            hulkBaseResponse.setPlacementId(placementId);
            hulkBaseResponse.setContentNative(str);
            hulkBaseResponse.isCheckBuild();//判断字段是否齐全
            hulkBaseResponse.isFromCache = true;
            onCacheNativeAd(hulkBaseResponse);
        }
    }

    private void startWaitingTimeout() {
        // Any earlier timer is cleared first, so calling load() again restarts the deadline rather
        // than adding a second one.
        mMainHandler.removeCallbacksAndMessages(null);
        // postDelayed takes mLoadAdBase.timeout in milliseconds; for example, 5000 fires onTimeout
        // five seconds after load().
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, mLoadAdBase.timeout);
    }

    private void trackingLoad(ErrorCode errorCode, boolean isTimeout, String msg) {
        LoadTrackEvent event = new LoadTrackEvent();
        event.setLoadInfo(mLoadAdBase, mLoadAdBase.getRequestDuration(), errorCode.code, isTimeout, msg);
        EventReporter.track(event);
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Cancels the timeout, marks the loader destroyed and drops the listener before the
        // subclass releases its own resources.
        loadAdDestroy();
    }

    /**
     * 失败回调
     */
    public void fail(ErrorCode errorCode, String msg) {
        // Notifies first and logs after; the tracking event is sent even when onHulkAdError
        // returns true.
        loadAdFail(errorCode);
        logSourceFailEvent(errorCode, msg);
    }

    /**
     * 加载广告
     */
    public void load() {
        loadAdStart();
    }

    /**
     * 销毁相关事件
     */
    public abstract void onHulkAdDestroy();

    /**
     * 失败回调
     * 返回 true，表示失败已被子类处理，不再通知监听器。
     * 返回 false，表示由父类通知监听器。
     */
    public abstract boolean onHulkAdError(ErrorCode errorCode);

    /**
     * 自定义事件只关注 load() 方法
     * <p>
     * 所有自定义事件必须实现这个函数
     *
     * @see #onHulkAdReady()
     */
    public abstract void onHulkAdLoad();

    public void onHulkAdReady() {

    }

    /**
     * 类型
     */
    public abstract AdFormat onHulkAdStyle();

    /**
     * 成功回调
     */
    public abstract BaseNativeAd<T> onHulkAdSucceed(T t);

    /**
     * 有多个返回的全部放到缓存中
     */
    public void onCacheNativeAd(BaseNativeAd<T> responseBaseData) {
        // Wraps the ad and adds it to the shared InterstitialAdCache under its unit id and
        // placement id; subclasses can override this to cache elsewhere.
        AdWrapper adWrapper= new AdWrapper();
        adWrapper.setNativeAd(responseBaseData);
        InterstitialAdCache.getInstance().addAd(responseBaseData.getUnitId(), responseBaseData.getPlacementId(), adWrapper); //加入到缓存中
    }

    /**
     * 解析json数据
     */
    public String onParseJsonParameter(String content) {
        return getPlacementId(content);
    }

    /**
     * 成功回调
     */
    public void succeed(T t) {
        // Entry point for a subclass with one ad; it cancels the timeout before delivery.
        loadAdSucceed(t);
    }

    /**
     * 成功回调 集合形式
     */
    public void succeedList(List<T> t) {
        // Entry point for several ads; only the first one reaches the listener.
        loadAdSucceedList(t);
    }
}
