/*
 * Listens for remote configuration changes and, after a short debounce, refreshes the
 * question-feature state on the main thread. Both change callbacks cancel any pending refresh and
 * schedule a new one 2000 ms later. The refresh either starts an auto-login, whose success
 * callback calls refresh again, or resets QuestionManager when the user is logged in and the
 * feature is available.
 */
package app.core2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

import app.feature.QuestionManager;
import app.toast.Analytics;
import app.toast.AppSessionState;
import app.core.AppContext;
import app.account.sdk.core.manager.AccountManager;
import ads.mediation.wrapper.HulkSdk;
import network.callback.ResultListener;
import remote.config.RemoteConfig;
import sdk.core.SdkCore;

public final class CloudConfigRefresher implements ResultListener, RemoteConfig.StatsListener, RemoteConfig.FileUpdateListener {
    public static final CloudConfigRefresher INSTANCE = new CloudConfigRefresher();

    /**
     * The main looper makes every scheduled refresh run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A single shared Runnable is needed so that removeCallbacks can find and cancel the refresh
     * that is already pending.
     */
    public static final Runnable refreshTask = CloudConfigRefresher::runRefreshTask;

    @Override
    public void onResult(boolean sucess) {

    }

    public static final void runRefreshTask() {
        INSTANCE.refresh();
    }

    @Override
    public void onStats(String module, Map<String, String> updatedAttributes) {
        // Only the main process reacts, and only to the "main" module.
        if (!AppContext.isMainProcess() || !"main".equals(module)) {
            return;
        }
        // Updates that lack this attribute, or where it is empty, do not schedule a refresh.
        String str = updatedAttributes.get("OadcXrg");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Analytics.instance.track("AU", QuestionManager.isTestMode(), AppSessionState.instance.isAdEnabled());
        // Cancelling first turns a burst of updates into one refresh; updates at 0 ms and 1500 ms
        // give a single refresh at 3500 ms.
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.postDelayed(refreshTask, 2000);
    }

    @Override
    public void onCloudFileUpdated(String fileName) {
        // Every updated file name reaches HulkSdk before the filter below.
        HulkSdk.setConfigKey(fileName);
        if (!"juhe_total_controll_switch_config.prop".equals(fileName)) {
            return;
        }
        Analytics.instance.track("FU", QuestionManager.isTestMode(), AppSessionState.instance.isAdEnabled());
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.postDelayed(refreshTask, 2000);
    }

    /***
     * 获取服务器配置发生变化后，刷新数据
     *
     */
    public final void refresh() {
        boolean taskEnableNow = QuestionManager.isFeatureAvailable();
        boolean loggedIn = AccountManager.isLoggedIn(AppContext.getContext());
        // When logged out, this only starts auto-login; LoginCallback.onLoginSuccess calls refresh
        // again once the account arrives.
        if (!loggedIn) {
            LoginManager.instance.autoLogin();
            return;
        }
        // The cache is cleared and availability is posted as true only when a tracker exists and
        // the feature is available.
        if (SdkCore.getTracker() != null && taskEnableNow && loggedIn && SdkCore.getTracker() != null) {
            QuestionManager.instance.resetEnabled();
            QuestionManager.instance.clearCache();
            QuestionManager.instance.getAvailability().postValue(true);
        }
    }
}
