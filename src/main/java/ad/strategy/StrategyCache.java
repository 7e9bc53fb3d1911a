/*
 * Answers a strategy request from the strategy repository when its entry for the event's key is
 * usable. Otherwise it sends a network request with the event's session id and key, stores the
 * parsed answer in the repository and hands it on. Every answer reaches the callback on the main
 * thread, either directly when the caller is already there or through the shared main-looper
 * handler. Network errors and unusable answers both end as UPDATE_STRATEGY_FAIL.
 */
package ad.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.Map;

import ad.model.AdConfig;
import ad.strategy.callback.StrategyCallback;
import app.ad.strategydb.AdStrategyRepository;
import app.ad.strategydb.AdStrategySpecification;
import app.ads.strategy.AdStrategyResult;
import app.ads.strategy.HulkAdRequest;
import app.ads.strategy.StrategyReporter;
import app.ads.strategy.StrategyResponseParser;
import app.core.AppContext;
import app.hulk.core.AdErrorCode;
import app.net.request.NativeAdViewHolder;
import app.net.request.NetworkResult;
import app.net.request.ResultCallback;

/**
 * The server strategy of an ad position: the one the strategy database still holds while it is
 * valid, else the one the strategy server (hulk_strategy_server.prop, ServerConfigManager) answers,
 * which is kept for next time. A failed request answers UPDATE_STRATEGY_FAIL, and the fetcher falls
 * back to the local strategy. The callback runs on the main thread.
 */
public class StrategyCache {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void fetch(final AdStrategyEvent event, final StrategyCallback callback) {
        Map<String, AdConfig> cached = AdStrategyRepository.getInstance().query(new AdStrategySpecification(event));
        AdConfig strategy = cached.get(event.getKey());
        // The cached entry is used only when it is non-null, valid and holds at least one ad
        // group; an empty group list sends the request to the server.
        if (strategy != null && strategy.isValid() && strategy.getAdGroups() != null && !strategy.getAdGroups().isEmpty()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onSuccess(cached);
            } else {
                mainHandler.post(() -> callback.onSuccess(cached));
            }
            return;
        }
        // Request and response are reported only on the network path, and the elapsed time is
        // measured from just before the request is queued.
        final StrategyReporter reporter = new StrategyReporter();
        reporter.reportRequest(event);
        final long start = SystemClock.elapsedRealtime();
        List<String> positionIds = event.getAdPositionIds();
        String[] pids = positionIds.toArray(new String[0]);
        new NativeAdViewHolder<>(AppContext.getContext(), new HulkAdRequest(event.getAdUnitId(), pids),
                new StrategyResponseParser(pids)).enqueue(new ResultCallback<AdStrategyResult>() {
            @Override
            public void onSuccess(NetworkResult<AdStrategyResult> result) {
                final AdStrategyResult answer = result != null ? result.data : null;
                // A missing result or answer is logged with code -1 in its place.
                reporter.reportResponse(event, SystemClock.elapsedRealtime() - start,
                        answer != null ? answer.getResultCode() : -1, result != null ? result.code : -1);
                // A failed answer or one without ad items is routed through onError, so the
                // callback sees the same error as a network failure.
                if (answer == null || answer.isFailed() || answer.getAdItems() == null) {
                    onError(null);
                    return;
                }
                // The answer is stored before the callback is posted, so a later fetch may be
                // served from the repository while the entry stays valid.
                AdStrategyRepository.getInstance().add(answer.getAdItems());
                mainHandler.post(() -> callback.onSuccess(answer.getAdItems()));
            }

            @Override
            public void onError(Exception e) {
                mainHandler.post(() -> callback.onError(AdErrorCode.UPDATE_STRATEGY_FAIL));
            }
        });
    }
}
