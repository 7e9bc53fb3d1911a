/*
 * Runs a tiered ad request for one placement. load() copies the strategy's ad groups into pools,
 * and each pool is tried by picking one random AdInfo per group and requesting all of them at once
 * through adapters from AdLoaderFactory. pendingCount tracks the outstanding adapter requests.
 * When the last one fails, onAdReady (plain mode) or checkRotationNext (rotation mode) advances
 * poolIndex and either loads the next pool or reports a final failure. A success flows through
 * handleResult, which delivers the ad to the listener or stores it in the cache, while one
 * main-thread timeout task can end the whole run. The loading, cancelled and stopped flags are
 * shared by every callback and decide whether late results are still acted on.
 */
package ad.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.ad.cache.AdCache;
import app.ad.core.CounterStore;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.hulk.core.TimeDiff;
import app.ad.core.model.BaseAdParameter;
import ads.wrapper.AdWrapper;
import ads.wrapper.AdWrapperListener;
import ad.model.AdConfig;
import ad.model.AdGroup;
import ad.model.AdInfo;
import ad.util.ImageLoader;
import app.ad.model.AdFormat;
import app.ads.network.loader.AdLoaderFactory;
import app.ad.sdk.tracking.AdReport;
import app.ad.sdk.tracking.EventReporter;
import app.ad.cache.AdCacheWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.lorvaria.mediation.core.utils.limit.AdStrategyVerifier;

@SuppressLint("LongLogTag")
public abstract class AdLoadWorker<AdOption extends app.ad.core.AdInfo>  extends AdLoaderPlaceholder {

    private static final String TAG = "Hulk.AbstractAdLoadWorker";
    /**
     * Bound to the main looper, so the timeout task runs on the main thread; scheduleTimeout and
     * cancelTimeout clear all of its pending posts at once.
     */
    public Handler handler;
    /**
     * True from load() until a success, a used cache hit or the final failure; while it is set,
     * another load() is refused.
     */
    public boolean loading;
    /**
     * Set by release(); onAdReady and checkRotationNext then drop results, so no further pool is
     * loaded after a timeout.
     */
    public boolean cancelled;
    public List<List<AdGroup>> pools ;
    /**
     * In rotation mode, this permits one wrap-around from the last pool back to pool 0.
     */
    public boolean hasNext;
    /**
     * Set after a success when isLpaPreEnabled is off; later adapter results then stop advancing
     * pools, and later successes go to the cache.
     */
    public boolean stopped = false;
    /**
     * Index into pools of the pool currently being loaded.
     */
    public int poolIndex;
    // 剩余未完成的请求数量
    public AtomicInteger pendingCount;
    // 策略配置
    public AdConfig strategy;
    /**
     * Saved slot the rotation started from; after the wrap-around, reaching an index above it ends
     * the run.
     */
    public int rotationStart;
    public AdLoadCallback listener;
    public String placementId;
    public Context context;
    public boolean bidding;
    public BaseAdParameter adRequest;
    /**
     * Copied from adRequest.isDeepLinkEnabled on each load; it selects rotation handling of pool
     * failures and the saving of the winning pool index.
     */
    public boolean rotationEnabled;

    public AdLoadWorker(Context context, AdOption adOption, BaseAdParameter adRequest) {
        this.context = context;
        placementId = adRequest.unitId;
        this.pools = new ArrayList<>();
        this.adRequest = adRequest;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化单个广告预处理
     *
     * @param adRequest       request model
     * @param adInfo   ad配置
     * @return model
     */
    public abstract BaseAdParameter prepareRequest(BaseAdParameter adRequest, AdInfo adInfo);

    /**
     * Holds bidding results, successes that cannot be delivered, and the ads that tryUseCache
     * takes; tryUseCache returns false when this is null.
     */
    public abstract AdCache<AdWrapper> getCache();

    /**
     * 是否允许循环
     */
    public boolean allowLoop = true;

    public boolean isLoading() {
        return loading;
    }

    /**
     * 停止请求的超时机制 防止请求无响应
     */
    public final void scheduleTimeout() {
        // Without a request there is no delay to read, so no timeout is scheduled.
        if (adRequest == null)
            return;
        long timeout = adRequest.delayTime;
        // A delay of zero or less means the run has no timeout.
        if (timeout > 0) {
            // 先取消已有任务
            handler.removeCallbacksAndMessages(null);
            // On expiry the timeout is reported as a final result and release() drops the
            // listener, so results arriving afterwards reach no listener.
            handler.postDelayed(() -> {
                ErrorCode error = new ErrorCode(
                        AdErrorCode.AD_UNIT_REQUEST_TIMEOUT.code,
                        AdErrorCode.AD_UNIT_REQUEST_TIMEOUT.message
                );
                notifyListener(error, null, true);
                release();
            }, timeout);
        }
    }

    /**
     * 检查是否还有段无序轮询了
     *
     * @param errorCode 无广告时的错误 code
     */
    public final void checkRotationNext(ErrorCode errorCode, AdInfo adOption) {
        if (cancelled) {
            Log.e(TAG, "checkRotatioLoopNext cancel ad request ");
            return;
        }
        // Rotation example: with 3 pools and saved slot 1 the run starts at pool 2, and its
        // failure gives index 3, which wraps to 0 through hasNext and clears allowLoop. Pool 0
        // then fails to index 1, which is not above rotationStart 1, so pool 1 loads. Its failure
        // gives index 2, which is above 1 with allowLoop false, so the run ends after pools 2, 0,
        // 1.
        this.poolIndex += 1;
        boolean isNextSegmentLoop = false;
        if (pools.size() > this.poolIndex) {
            // Past the starting slot, loading continues only while allowLoop is still true, that
            // is, before the wrap-around.
            if (this.poolIndex > rotationStart) {
                if (allowLoop) {
                    isNextSegmentLoop = false;
                } else {
                    loading = false;
                    isNextSegmentLoop = true;
                    cancelTimeout();
                }
            }
            // Every failed pool is reported; a true isNextSegmentLoop marks the report as the
            // final result.
            notifyListener(errorCode, adOption, isNextSegmentLoop);
            if (!isNextSegmentLoop)
                restartPool(this.poolIndex);
        } else {
            if (hasNext) {
                poolIndex = 0;
                hasNext = false;
                allowLoop = false;
                isNextSegmentLoop = false;
            } else {
                // With no wrap-around left, the run ends and the timeout is cancelled.
                loading = false;
                isNextSegmentLoop = true;
                cancelTimeout();
            }
            notifyListener(errorCode, adOption, isNextSegmentLoop);
            if (!isNextSegmentLoop)
                restartPool(this.poolIndex);
        }

    }

    public abstract AdFormat getSource();

    public void load(final AdConfig adStrategy, boolean isBidding) {
        // A call during an active run reports AD_POSITION_ID_ISLOADING as final and leaves the
        // current run untouched.
        if (isLoading()) {
            notifyListener(new ErrorCode(
                    AdErrorCode.AD_POSITION_ID_ISLOADING.code,
                    AdErrorCode.AD_POSITION_ID_ISLOADING.message
            ), null, true);
            return;
        }
        loading = true;
        strategy = adStrategy;
        // A null strategy, or one without ad groups, fails at once with NETWORK_INVALID_PARAMETER
        // as a final result.
        if (null != adStrategy && null != adStrategy.getAdGroups() && adStrategy.getAdGroups().size() > 0 && !adStrategy.getAdGroups().isEmpty()) {
            // 记录请求开始时间
            adRequest.initTime = SystemClock.elapsedRealtime();
            stopped = false;
            this.bidding = isBidding;
            rotationEnabled = adRequest.isDeepLinkEnabled;
            adRequest.sessionId = adStrategy.getRequestId();
            // pools is replaced wholesale, so group lists from an earlier run are not reused.
            pools.clear();
            pools.addAll(adStrategy.getAdGroups());
            poolIndex = 0;
            scheduleTimeout();
            cancelled = false;
            if (!rotationEnabled) {
                // Plain mode always starts at pool 0.
                loadPool(0);
            } else {
                allowLoop = true;
                // Rotation mode resumes after the pool that last succeeded for this unit, as saved
                // by handleResult; for example, saved slot 1 starts at pool 2.
                int slotIndex = CounterStore.getCount(adRequest.unitId);

                rotationStart = slotIndex;
                poolIndex = slotIndex;

                poolIndex += 1;
                // A negative slot starts at pool 0 with no wrap-around, so 3 pools are tried as 0,
                // 1, 2.
                if (slotIndex >= 0)
                    hasNext = true;
                else {
                    rotationStart = 0;
                    hasNext = false;
                }
                restartPool(poolIndex);
            }
        } else {
            notifyListener(new ErrorCode(
                    AdErrorCode.NETWORK_INVALID_PARAMETER.code,
                    AdErrorCode.NETWORK_INVALID_PARAMETER.message
            ), null, true);
            loading = false;
        }
    }

    public final void restartPool(int poolIndexTemp) {
        // An index past the last pool wraps to pool 0 and uses up the single wrap-around; for
        // example, saved slot 2 with 3 pools gives index 3.
        if (poolIndexTemp >= pools.size()) {
            poolIndex = 0;
            hasNext = false;
            poolIndexTemp = 0;
        }
        loadPooll(poolIndexTemp);

    }

    // 加载指定数组下标的广告
    public final void loadPooll(int poolIndex) {
        List<AdInfo> adOptions = collectCandidates(poolIndex);
        if (adOptions != null && adOptions.size() > 0) {
            // Every candidate counts toward pendingCount, and onItemFinished acts only when the
            // count reaches zero.
            pendingCount = new AtomicInteger(adOptions.size());

            // Only the last candidate is checked against the cache; a true result skips all
            // network requests for this pool.
            boolean cacheChecked = tryUseCache(adOptions.get(adOptions.size() - 1), poolIndex);
            if (!cacheChecked) {
                for (int i = 0; i < adOptions.size(); i++) {
                    AdInfo adOption = adOptions.get(i);
                    if (adOption != null) {
                        loadItem(adOption, poolIndex);
                    }
                }
            }
        } else {
            // 组合池为空
            ErrorCode errorCode = new ErrorCode(
                    AdErrorCode.POOL_PLACEMENTID_NULL.code, AdErrorCode.POOL_PLACEMENTID_NULL.message);
            // An empty pool is treated as a failed pool, so onAdReady moves on to the next one.
            onAdReady(errorCode, null);
        }
    }



    /**
     * 加载指定数组的广告
     * @param poolIndex 数组坐标
     */
    public final void loadPool(int poolIndex) {
        loadPooll(poolIndex);
    }

    /**
     * Marks the run cancelled and drops the listener; pending adapter callbacks still arrive but
     * no longer reach a listener.
     */
    public void release() {
        cancelled = true;
        loading = false;
        listener = null;
    }

    public final void loadItem(final AdInfo adInfo, int poolIndex) {
        final String sourceKey = adInfo.getAdPid();
        StrategyResult result = new StrategyResult();
        result.strategy = adInfo;
        result.key = sourceKey;
        // Each candidate gets its own request model from the subclass; if hulkAdType is left
        // unset, it falls back to the AdInfo's ad type.
        BaseAdParameter adParameter = prepareRequest(adRequest, adInfo);
        if (adParameter.hulkAdType == null) {
            adParameter.hulkAdType = result.strategy.getAdType();
        }
        // A success cancels the timeout, saves the request model through AdCacheWriter and then
        // goes to handleResult; per-request results feed onItemFinished, and load errors are
        // forwarded directly.
        AdLoaderFactory.createAdapter(context, adParameter, new AdWrapperListener() {
            @Override
            public void onWrapperReady(AdWrapper adWrapper, boolean isFromCache) {
                // 停止超时倒计时
                cancelTimeout();
                //缓存保存处理
                AdCacheWriter.save(adParameter);
                handleResult(adWrapper, isFromCache, poolIndex);
            }

            @Override
            public void onAdResult(ErrorCode errorCode, AdInfo resultInfo, boolean isLoadFinish) {
                onItemFinished(errorCode, adInfo);
            }

            @Override
            public void onLoadError(AdInfo adInfo) {
                if (listener != null)
                    listener.onLoadError(adInfo);

            }
        });
    }

    /**
     * 某个适配器请求完成
     */
    public final void onItemFinished(ErrorCode errorCode, AdInfo adInfo) {
        int remaining = pendingCount.decrementAndGet();
        // Once a success has stopped the run, finishing requests only clear loading.
        if (stopped) {
            loading = false;
            return;
        }
        // Only the last request to finish decides, and its error code stands for the whole pool.
        if (remaining <= 0) {
            if (rotationEnabled) {
                checkRotationNext(errorCode, adInfo);
            } else {
                onAdReady(errorCode, adInfo);
            }
        }
    }

    /**
     * 请求完成
     *
     * @param errorCode 请求完成时的错误 code
     * @param adInfo 广告的配置信息
     */
    public final void onAdReady(ErrorCode errorCode, AdInfo adInfo) {
        if (cancelled) {
            Log.e(TAG, "checkLoopNext cancel ad request ");
            return;
        }
        // Plain advance: the next pool loads until poolIndex passes the last pool, so with 2 pools
        // the failures of pools 0 and 1 end the run.
        this.poolIndex += 1;
        boolean isNextSegmentLoop = false;
        if (pools.size() <= this.poolIndex) {
            loading = false;
            isNextSegmentLoop = true;
            cancelTimeout();
        }
        // Before a final failure, a non-bidding run asks the loader for getSource() for an ad held
        // for placementId. If one exists, it is delivered as from cache and no failure is
        // reported.
        if (isNextSegmentLoop && listener != null && !bidding) {
            app.ads.loader.AdLoader2 loader = app.ads.loader.AdLoaderFactory.createLoader(getSource());
            if (loader != null) {
                AdWrapper wrapper = loader.getAd(placementId);
                if (wrapper != null) {
                    listener.onWrapperReady(wrapper, true);
                    return;
                }
            }
        }
        notifyListener(errorCode, adInfo, isNextSegmentLoop);
        if (!isNextSegmentLoop)
            loadPool(this.poolIndex);
    }

    public final AdInfo pickRandom(List<AdInfo> list) {
        int size = list.size();
        // Callers pass non-empty lists; a single entry skips the Random, and otherwise each entry
        // is equally likely.
        if (size == 1) return list.get(0);
        return list.get(new Random().nextInt(size));
    }

    public void setListener(AdLoadCallback listener) {
        this.listener = listener;
    }

    /**
     * Nothing is reported without a listener; a final result also sends an AdReport carrying the
     * strategy's ids and the error code.
     */
    public final void notifyListener(ErrorCode errorCode, AdInfo adInfo, boolean isLoadFinish) {
        if (listener != null) {
            listener.onAdResult(errorCode, adInfo, isLoadFinish);
            if (isLoadFinish && strategy != null) {
                AdReport report = new AdReport();
                report.init(strategy.getRequestId(), strategy.getSlotId(), TimeDiff.elapsedMillis(strategy.getTimeout(), android.os.SystemClock.elapsedRealtime()), errorCode.code, false, (String) strategy.getBidIdOptional().orNull(), (String) strategy.getAdUnitIdOptional().orNull(), null, null);
                EventReporter.report(report);
            }
        }
    }

    /**
     * Clears every pending post on the handler, the timeout included.
     */
    public final void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void handleResult(AdWrapper adWrapper, boolean isFromCache, int poolIndex) {
        // loading clears on every success, even one that arrives after the run stopped.
        loading = false;

        if (strategy != null && !stopped) {
            AdReport report = new AdReport();
            report.init(strategy.getRequestId(), strategy.getSlotId(), TimeDiff.elapsedMillis(strategy.getTimeout(), android.os.SystemClock.elapsedRealtime()), AdErrorCode.RESULT_0K.code, false, adWrapper, (String) strategy.getBidIdOptional().orNull(), (String) strategy.getAdUnitIdOptional().orNull(), pools.size(), poolIndex);
            EventReporter.report(report);
        }
        // 可轮询广告存储
        if (rotationEnabled && !stopped) {
            // Saving this pool index makes the next rotation load start at the pool after it.
            CounterStore.setCount(adWrapper.getUnitId(), poolIndex);
        }
        // Bidding runs, stopped runs and runs with no listener (for example after release) keep
        // the ad in the cache, marked as from cache.
        if (listener != null && !bidding && !stopped) {
            listener.onWrapperReady(adWrapper, isFromCache);
            preloadImage(adWrapper);
        } else {
            // 否则缓存广告
            adWrapper.setFromCache(true);
            getCache().addAd(adWrapper.getUnitId(), adWrapper.getPlacementId(), adWrapper);
        }
        // With isLpaPreEnabled off, the first success stops the run; with it on, later successes
        // are still delivered to the listener.
        if (!ad.config.AdConfig.getInstance(context).isLpaPreEnabled()) {
            stopped = true;
        }
    }

    /**
     * 尝试从缓存使用广告。
     */
    public final boolean tryUseCache(AdInfo adOption, int poolIndex) {
        if (getCache() == null) return false;

        // Bidding only checks the cache without taking an ad: when hasNoAdAbove is false, the pool
        // counts as served and loading ends with nothing delivered.
        if (bidding) {
            if (getCache().hasNoAdAbove(adOption.getSlotId(), adOption.getRequestCount()))
                return false;
            loading = false;
            return true;
        }

        // Outside bidding, a cached ad is taken; if the SIM-state check intercepts its source tag,
        // it is not used and the network requests go ahead.
        AdWrapper cached = getCache().pollAd(adOption.getSlotId(), adOption.getRequestCount());
        if (cached != null) {
            if (AdStrategyVerifier.getSimCardState().shouldInterceptAdRequest(cached.getSourceTag())) {
                return false;
            }
            // A used cache hit cancels the timeout and is reported as a success from cache before
            // delivery.
            cancelTimeout();
            if (listener != null) {
                if (strategy != null) {
                    AdReport report = new AdReport();
                    report.init(strategy.getRequestId(), strategy.getSlotId(), TimeDiff.elapsedMillis(strategy.getTimeout(), SystemClock.elapsedRealtime()), AdErrorCode.RESULT_0K.code, true, (String) strategy.getBidIdOptional().orNull(), (String) strategy.getAdUnitIdOptional().orNull(), pools.size(), poolIndex);
                    EventReporter.report(report);
                }
                listener.onWrapperReady(cached, true);
            }
            loading = false;
            return true;
        }
        return false;
    }

    public final List<AdInfo> collectCandidates(int poolIndex) {
        List<AdInfo> list = null;
        // Returns null, not an empty list, for a missing or empty pool or when no group has ads.
        if (pools.get(poolIndex) == null || pools.get(poolIndex).size() <= 0)
            return list;
        // Picks one random AdInfo per group, so groups [A, B] and [C] give [A, C] or [B, C];
        // groups whose ads are null, empty or throw contribute nothing.
        for (int k = 0; k < pools.get(poolIndex).size(); k++) {
            List<AdInfo> adOptions = new ArrayList<>();

            try {
                if (pools.get(poolIndex).get(k).getAds() != null && pools.get(poolIndex).get(k).getAds().size() > 0)
                    adOptions.addAll(pools.get(poolIndex).get(k).getAds());
            } catch (Exception ignored) {

            }

            if (adOptions.size() > 0) {
                AdInfo candidate = pickRandom(adOptions);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(candidate);

            }
        }
        return list;
    }

    public final void preloadImage(AdWrapper cached) {
        // Runs only when isImPreEnabled is on and the native ad has a non-empty main image URL.
        if (ad.config.AdConfig.getInstance(context).isImPreEnabled()) {
            if (cached.nativeAd != null && !TextUtils.isEmpty(cached.nativeAd.getMainImageUrl()))
                ImageLoader.preloadImage(context, cached.nativeAd.getMainImageUrl());
        }
    }
}
