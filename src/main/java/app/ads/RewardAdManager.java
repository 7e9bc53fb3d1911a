/*
 * Caches full-screen interstitial ads per placement string and coordinates their loading with
 * callers. preloadRewardAd starts a background load. loadRewardAd returns a cached ad at once, or
 * shows a LoadingDialog and loads one. adRequests holds loaded ads, pendingCallbacks holds the
 * single callback a running load will call, and dialogRef points at the current loading dialog.
 * PreloadAdCallback and DialogAdCallback end a load by caching the ad, then removing and calling
 * the pending callback. A later loadRewardAd call joins a running load by swapping in a
 * ForwardingCallback.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.withdraw.TaskHub;
import app.toast.ToastUtilsKt;
import app.ui.dialog.LoadingDialog;
import app.core.AppContext;
import app.ad.model.AdSize2;
import app.ad.callback.RewardAdListener;
import app.ad.callback.RewardLoadListener;
import app.ad.callback.RewardVideoAdListener;
import app.hulk.core.ErrorCode;
import ad.model.AdInfo;
import ads.mediation.wrapper.InterstitialAdWrapper;
import ads.mediation.wrapper.InterstitialSettings;
import account.util.NationCodeTracker;

import com.norvolix.core.ui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RewardAdManager {
    /**
     * The lists are plain ArrayLists, so every list read and write happens inside synchronized
     * (adRequests), as in addAd, removeAd and getAds.
     */
    public static final ConcurrentHashMap<String, ArrayList<InterstitialAdWrapper>> adRequests = new ConcurrentHashMap<>();
    // A placement with an entry here already has a load in flight.
    public static final ConcurrentHashMap<String, RewardCallback> pendingCallbacks = new ConcurrentHashMap<>();
    /**
     * Held weakly so this static field does not keep the dialog, or the activity it belongs to,
     * alive. getDialogRef returns null once the dialog is collected.
     */
    public static WeakReference<Dialog> dialogRef;

    static {
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }

    public static void clearCallback(String pos) {
        if (pos != null) {
            pendingCallbacks.remove(pos);
        }
    }

    /**
     * Returns the map untyped, so callers cast removed values back to RewardCallback.
     */
    public static ConcurrentHashMap getCallbacks() {
        return pendingCallbacks;
    }

    public static Dialog getCurrentDialog() {
        return getDialogRef();
    }

    /**
     * Creates the placement's list on first use. The same wrapper added twice is kept twice.
     */
    public static void addAd(String pos, InterstitialAdWrapper preloaded) {
        synchronized (adRequests) {
            ArrayList<InterstitialAdWrapper> mubiAds = adRequests.get(pos);
            if (mubiAds == null) {
                mubiAds = new ArrayList<>();
                adRequests.put(pos, mubiAds);
            }
            mubiAds.add(preloaded);
        }
    }

    /**
     * A null pos is ignored, and removing a wrapper that is not in the list does nothing.
     */
    public static void removeAd(String pos, InterstitialAdWrapper preloaded) {
        if (pos != null) {
            synchronized (adRequests) {
                ArrayList<InterstitialAdWrapper> mubiAds = adRequests.get(pos);
                if (mubiAds != null) {
                    mubiAds.remove(preloaded);
                }
            }
        }
    }

    public static Dialog getDialogRef() {
        return dialogRef != null ? dialogRef.get() : null;
    }

    public static InterstitialAdWrapper getFirstAd(String pos) {
        // Checked here because getAds would pass null to ConcurrentHashMap.get, which throws on a
        // null key.
        if (pos == null) {
            return null;
        }
        List<InterstitialAdWrapper> list = getAds(pos);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Returns the cached ads for the placement, dropping the ones that can no longer be shown. */
    @NonNull
    public static List<InterstitialAdWrapper> getAds(String pos) {
        synchronized (adRequests) {
            ArrayList<InterstitialAdWrapper> list = adRequests.get(pos);
            // An unknown placement gets an empty list stored for it, so the result is never null.
            if (list == null) {
                list = new ArrayList<>();
                adRequests.put(pos, list);
            } else {
                // Walks backwards so that remove(i) does not shift entries that have not been
                // visited yet.
                for (int i = list.size() - 1; i >= 0; i--) {
                    InterstitialAdWrapper preloaded = list.get(i);
                    // An entry is dropped when any of the three checks returns true. Its listeners
                    // are cleared with null first, and it is destroyed only when isClickable is
                    // false.
                    if (preloaded.canRequest() || preloaded.isCacheEnabled() || preloaded.isClickable()) {
                        preloaded.loadAd((RewardVideoAdListener) null);
                        preloaded.loadAdWithParams((RewardLoadListener) null);
                        if (!preloaded.isClickable()) {
                            preloaded.destroyAd();
                        }
                        list.remove(i);
                    }
                }
            }
            // The stored list itself is returned, not a copy, so later cache changes show through
            // it.
            return list;
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found. If the chain ends elsewhere, that
     * last context is returned, and a null input comes back as null.
     */
    public static Context findActivity(Context context) {
        while (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return context;
            }
        }
        return context;
    }

    public static void cacheAd(String pos, InterstitialAdWrapper ad) {
        addAd(pos, ad);
    }

    public static void showLoadErrorToast() {
        EventTracker.reportNamedImpression("IncentiveVideo_Fail_window", "");
        Toast toast = new Toast(AppContext.getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        // Reuses the loading layout and swaps in the error icon and text. The toast is centred and
        // shifted 50 pixels down.
        View view = LayoutInflater.from(AppContext.getContext())
                .inflate(R.layout.ares_dialog_video_ad_load, null);
        ImageView ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
        ivLoading.setImageResource(R.drawable.ares_load_error);
        TextView textView = (TextView) view.findViewById(R.id.tv_tips);
        textView.setText(R.string.ares_video_ad_load_error);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 50);
        ToastUtilsKt.showToastSafely(toast);
    }

    public static void reportPreload(String flag) {
        Bundle params = new Bundle();
        params.putString("name_s", "RewardADPreload");
        params.putString("result_code_s", flag);
        AppContext.logEvent("Ares", 67244405, params);

    }

    public static void reportLoad(String flag) {
        Bundle params = new Bundle();
        params.putString("name_s", "RewardADLoad");
        params.putString("result_code_s", flag);
        AppContext.logEvent("Ares", 67244405, params);
    }

    /**
     * Order matters. A disabled config reports Disallow even when context is null, and a null
     * config counts as enabled.
     */
    public static void preloadRewardAd(Context context, String pos, String category) {
        final TaskHub.HostConfig config = TaskHub.getConfig();
        if (config != null && !config.isEnabled()) {
            reportPreload("Disallow");
            return;
        }
        if (context == null || pos == null) {
            return;
        }
        final List ads = getAds(pos);
        // With two or more ads already cached, no further preload starts.
        if (ads.size() >= 2) {
            return;
        }
        RewardCallback callback = pendingCallbacks.get(pos);
        // An existing entry means a load is already running for this placement, so a second one is
        // not started.
        if (callback != null) {
            return;
        }
        // The no-op entry is stored before the load begins, which marks the placement busy.
        // PreloadAdCallback removes it when the load ends.
        pendingCallbacks.put(pos, new RewardCallback() {
            @Override
            public void onLoaded(InterstitialAdWrapper ad) {

            }

            @Override
            public void onError(ErrorCode errorCode) {

            }
        });
        InterstitialSettings.InterstitialSettingsBuilder builder = new InterstitialSettings.InterstitialSettingsBuilder(AdSize2.TYPE_FULL_SCREEN);
        builder.setCloseable(true);
        InterstitialSettings settings = builder.build();
        InterstitialAdWrapper preloaded = new InterstitialAdWrapper(context.getApplicationContext(), pos, category, settings);
        preloaded.loadAdWithParams(new PreloadAdCallback(pos, category));
        preloaded.pause();
    }

    /**
     * Delivers an ad for the placement to callback, which may be null. A disabled config fails at
     * once with code "-2". A cached ad is handed over and stays in the cache. Otherwise a loading
     * dialog is shown when an Activity is reachable, and the load is started or joined.
     */
    public static void loadRewardAd(@NonNull Context context, @NonNull String pos, @NonNull String category, RewardCallback callback) {
        final TaskHub.HostConfig config = TaskHub.getConfig();
        if (config != null && !config.isEnabled()) {
            if (callback != null) {
                callback.onError(new ErrorCode("-2", "Not Allowed"));
            }
            reportLoad("Disallow");
            return;
        }
        List list = getAds(pos);
        if (!list.isEmpty()) {
            if (callback != null) {
                callback.onLoaded((InterstitialAdWrapper) list.get(0));
            }
            reportLoad("Cache");
            return;
        }
        Context activity = findActivity(context);
        // The dialog needs an Activity. Without one the load still runs, but no dialog appears.
        if (activity instanceof Activity) {
            Dialog dialog = getDialogRef();
            // Only one loading dialog is tracked, so any earlier one is dismissed before dialogRef
            // is replaced.
            if (dialog != null) {
                NationCodeTracker.dismissDialog(dialog);
            }
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            dialogRef = new WeakReference<>(loadingDialog);
            NationCodeTracker.showDialog(loadingDialog);
            EventTracker.reportNamedImpression("IncentiveVideo_Loading_window", "");
        }
        RewardCallback preloadCallback = pendingCallbacks.get(pos);
        // Example: a preload stored its no-op callback here. This call replaces it with a
        // ForwardingCallback, so when PreloadAdCallback finishes it calls the wrapper, which
        // passes the ad on and dismisses the dialog. The result is then reported through
        // reportPreload, and the replaced callback is not called.
        if (preloadCallback != null) {
            preloadCallback = new ForwardingCallback(callback);
            pendingCallbacks.put(pos, preloadCallback);
            return;
        }
        // ConcurrentHashMap rejects null values, so a null callback is replaced by a no-op
        // callback that only marks the placement as loading.
        pendingCallbacks.put(pos, callback != null ? callback : new RewardCallback() {
            @Override
            public void onLoaded(InterstitialAdWrapper ad) {

            }

            @Override
            public void onError(ErrorCode errorCode) {

            }
        });
        InterstitialSettings.InterstitialSettingsBuilder builder = new InterstitialSettings.InterstitialSettingsBuilder(AdSize2.TYPE_FULL_SCREEN);
        builder.setCloseable(true);
        InterstitialSettings settings = builder.build();
        // activity is the unwrapped context, so its application context is used whether or not an
        // Activity was found.
        InterstitialAdWrapper preloaded = new InterstitialAdWrapper(activity.getApplicationContext(), pos, category, settings);
        preloaded.loadAdWithParams(new DialogAdCallback(pos, category));
        preloaded.pause();

    }

    public interface RewardCallback {
        void onLoaded(InterstitialAdWrapper ad);

        void onError(ErrorCode errorCode);
    }

    /**
     * Ends a load begun by loadRewardAd. The ad is cached, the pending callback is removed, the
     * dialog is closed, and only then is the caller notified.
     */
    public static class DialogAdCallback implements RewardAdListener {
        public final String adType;
        public final String placementId;

        public DialogAdCallback(String placementId, String adType) {
            this.placementId = placementId;
            this.adType = adType;
        }

        @Override
        public void onAdFailed(@Nullable AdInfo adInfo) {

        }

        @Override
        public void onLoadFinished(@NonNull InterstitialAdWrapper ad, boolean isFromCache) {
            cacheAd(placementId, ad);
            // Removing the entry frees the placement, so a later call can start a new load.
            RewardCallback callback = (RewardCallback) getCallbacks().remove(placementId);
            Dialog dialog = getCurrentDialog();
            if (dialog != null) {
                NationCodeTracker.dismissDialog(dialog);
            }
            if (callback != null) {
                callback.onLoaded(ad);
            }
            TaskHub.HostConfig config = TaskHub.getConfig();
            if (config != null) {
                config.refresh();
            }
            reportLoadResult("Success");
        }

        @Override
        public void onLoadError(@NonNull ErrorCode errorCode) {
            RewardCallback callback = (RewardCallback) getCallbacks().remove(placementId);
            Dialog dialog = getCurrentDialog();
            if (dialog != null) {
                NationCodeTracker.dismissDialog(dialog);
            }
            // Unlike the success path, a failure also shows the error toast.
            showLoadErrorToast();
            if (callback != null) {
                callback.onError(errorCode);
            }
            reportLoadResult("Fail");
        }

        @Override
        public void onAdReady(@NonNull ErrorCode errorCode, @Nullable AdInfo adInfo) {

        }
    }

    public static void reportLoadResult(String result) {
        reportLoad(result);
    }

    /**
     * Ends a preload with the same caching and callback steps as DialogAdCallback. It closes no
     * dialog, shows no toast and reports through reportPreload.
     */
    public static class PreloadAdCallback implements RewardAdListener {
        public final String adType;
        public final String placementId;

        public PreloadAdCallback(String placementId, String adType) {
            this.placementId = placementId;
            this.adType = adType;
        }

        @Override
        public void onLoadFinished(@NonNull InterstitialAdWrapper ad, boolean isFromCache) {
            cacheAd(placementId, ad);
            RewardCallback callback = (RewardCallback) getCallbacks().remove(placementId);
            if (callback != null) {
                callback.onLoaded(ad);
            }
            TaskHub.HostConfig config = TaskHub.getConfig();
            if (config != null) {
                config.refresh();
            }
            reportPreloadResult("Success");
        }

        @Override
        public void onLoadError(@NonNull ErrorCode errorCode) {
            // When loadRewardAd has joined this load, the removed callback is a
            // ForwardingCallback, which closes the dialog and shows the toast.
            RewardCallback callback = (RewardCallback) getCallbacks().remove(placementId);
            if (callback != null) {
                callback.onError(errorCode);
            }
            reportPreloadResult("Fail");
        }

        @Override
        public void onAdReady(@NonNull ErrorCode errorCode, @Nullable AdInfo adInfo) {

        }

        @Override
        public void onAdFailed(@Nullable AdInfo adInfo) {

        }
    }

    public static void reportPreloadResult(String result) {
        reportPreload(result);
    }

    /** Hands the result of an already running load to a later caller and closes the loading dialog. */
    public static class ForwardingCallback implements RewardCallback {
        public final RewardCallback callback;

        public ForwardingCallback(RewardCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoaded(InterstitialAdWrapper ad) {
            if (callback != null) {
                callback.onLoaded(ad);
            }
            Dialog dialog = getCurrentDialog();
            if (dialog != null) {
                NationCodeTracker.dismissDialog(dialog);
            }
        }

        @Override
        public void onError(ErrorCode errorCode) {
            if (callback != null) {
                callback.onError(errorCode);
            }
            Dialog dialog = getCurrentDialog();
            if (dialog != null) {
                NationCodeTracker.dismissDialog(dialog);
            }
            // Shown here because the preload error path shows no toast itself.
            showLoadErrorToast();
        }
    }
}
