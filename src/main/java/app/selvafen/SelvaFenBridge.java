/*
 * JavaScript bridge for the lucky-wheel web page in AresLuckyActivity. The page calls the
 * @JavascriptInterface methods to get client parameters, close the screen or report a win. Each
 * win opens a coin dialog on the UI thread and wires listener objects that call back into the
 * activity's receiveReward and toggleAnimationMask. As the shared OnFinishListener, the bridge
 * resumes the wheel 300 ms after a dialog finishes. Every helper class in this package holds a
 * reference to the bridge so that it can reach the activity and the ad service.
 */
package app.selvafen;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import app.core.AppContext;
import app.device.SignUtil;
import sdk.core.SdkCore;
import account.util.ClientUtils;

import com.norvolix.ui.AresLuckyActivity;

import app.ad.loader.RewardAdLoader;
import app.ad.loader.RewardAdService;
import app.ads.EventTracker;
import app.reward.dialog.CoinDialog;
import reward.dialog.RewardDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class SelvaFenBridge implements CoinDialog.OnFinishListener {

    public final AresLuckyActivity activity;
    /**
     * A single ad service is shared by the double-reward and three-reward paths.
     */
    public final RewardAdService rewardDialogs;
    /**
     * The Handler is bound to the looper of the thread that builds the bridge, and onSpinFinished
     * posts its delayed resume there.
     */
    public final Handler handler = new Handler();

    public SelvaFenBridge(AresLuckyActivity activity) {
        this.activity = activity;
        this.rewardDialogs = new RewardAdLoader(activity);
    }

    @JavascriptInterface
    public final String getClientParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("appId", SdkCore.getTracker().getAppId());
            params.put("clientId", ClientUtils.getClientId(activity));
            params.put("p", SignUtil.getInstance().sign(activity, ClientUtils.getClientId(activity), AppContext.getChannelId(), ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * 关闭幸运大转盘
     */
    @JavascriptInterface
    public final void selvaFenClose() {
        activity.finish();
    }

    @JavascriptInterface
    public final void selvaFenPrompt(String promptText) {
    }

    @JavascriptInterface
    public final void luckSpinTypeStatistic(int taskType) {
    }

    @JavascriptInterface
    public final void selvaFenMoneyMulti(int count, final int webViewCallback) {
        // WebView runs JavascriptInterface methods on a background thread, so all dialog work is
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A positive webViewCallback shows the multi-reward dialog, which is recorded when
                // dismissed and resumes the wheel when finished. Zero or a negative value shows
                // the first-reward dialog, with separate receive, finish and watch-ad actions.
                if (webViewCallback > 0) {
                    final CoinDialog dialog = RewardDialog.showMultiRewardDialog(activity, count);
                    dialog.onFinishListener = SelvaFenBridge.this;
                    dialog.setOnDismissListener(new FirstRewardDismissListener(SelvaFenBridge.this, count));
                    EventTracker.reportGetCoins("lucky_turntable_task", String.valueOf(activity.getTaskId())
                            , activity.getFromSource(), "use_three_reward", String.valueOf(count));
                } else {
                    final CoinDialog dialog = RewardDialog.showFirstRewardDialog(activity, count);
                    dialog.onReceiveListener = new FirstRewardCallback(SelvaFenBridge.this, count);
                    dialog.onFinishListener = new ThreeRewardCallback(SelvaFenBridge.this, count);
                    dialog.onWatchAdListener = new DoubleRewardCallback(SelvaFenBridge.this, count);
                    // The mask stays on until one of those three actions turns it off.
                    activity.toggleAnimationMask(true);
                    EventTracker.reportGetCoins("lucky_turntable_task",
                            String.valueOf(activity.getTaskId()), activity.getFromSource(),
                            "first_reward", String.valueOf(count));
                }
            }
        });
    }

    @JavascriptInterface
    public final void selvaFenGiftBoxDownLoadApp(int count) {
        // count is passed to the gift box dialog as its index.
        activity.runOnUiThread(new DialogShowTask(this, count));
    }

    @JavascriptInterface
    public final void selvaFenMoneyEarn(final int amount, boolean signQuestion) {
        // The event is reported on the calling thread, before the dialog is queued. This dialog
        // has no dismiss listener, so receiveReward is not called on this path.
        EventTracker.reportGetCoins("lucky_turntable_task", String.valueOf(activity.getTaskId()),
                activity.getFromSource(), "extra_reward", String.valueOf(amount));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final CoinDialog dialog2 = RewardDialog.showRewardDialog(activity, amount);
                dialog2.onFinishListener = SelvaFenBridge.this;
                activity.toggleAnimationMask(true);
            }
        });
    }

    @JavascriptInterface
    public final void selvaFenThree(final int index) {
        EventTracker.reportGetCoins("lucky_turntable_task", String.valueOf(activity.getTaskId()),
                activity.getFromSource(), "three_reward", String.valueOf(index));
        // index is reported as the reward value here, and ThreeRewardTask carries it to
        // receiveReward once the ad closes.
        activity.runOnUiThread(new ThreeRewardTask(this, index));

    }

    /**
     * Shared finish handler: it resumes the wheel through continueSpin on the Handler after 300
     * ms.
     */
    @Override
    public void onSpinFinished() {
        // 延迟300毫秒后继续转盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.continueSpin();
            }
        }, 300);
    }

}
