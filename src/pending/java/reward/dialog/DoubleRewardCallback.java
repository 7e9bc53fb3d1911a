/*
 * After the sign-in reward video is dismissed, reports completion and sends a sign-in request with
 * the stored type. On success it reports the coins, shows the double-reward dialog and notifies
 * the optional listener; on error nothing happens.
 */
package reward.dialog;

import android.content.Context;

import app.ad.loader.RewardAdService;
import app.ads.EventTracker;
import app.withdraw.task.SignInRequest;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.bean.BtoModel;
import app.withdraw.task.bean.TaskPromotionBto;

/**
 * 签到双倍奖励回调
 */
public final class DoubleRewardCallback implements RewardAdService.RewardDismissCallback {
    public final PopupState.SignInDoubleTrigger trigger;
    /**
     * Passed unchanged to SignInRequest.signInWithType to pick which sign-in is claimed.
     */
    public final int type;
    public final Context context;
    /**
     * May be null; it is called only after a successful sign-in.
     */
    public final PopupState.RewardCompleteListener listener;

    public DoubleRewardCallback(PopupState.SignInDoubleTrigger trigger, int type,
                                 Context context, PopupState.RewardCompleteListener listener) {
        this.trigger = trigger;
        this.type = type;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onDismissed() {
        // This runs on every dismissal, whether or not the video was watched to the end.
        EventTracker.reportNamedEvent("SignIn_Video_Complete", "Incentive video");
        // 2倍奖励
        SignInRequest.signInWithType(this.type, new TaskCallback() {
            @Override
            public void onSuccess(BtoModel btoModel) {
                // Assumes the success model is a TaskPromotionBto; any other subtype throws
                // ClassCastException here.
                TaskPromotionBto taskPromotionBto = (TaskPromotionBto) btoModel;
                EventTracker.reportGetCoins("sign_task", "sign", "sign_dialog_double", "double_reward", String.valueOf(taskPromotionBto.getCoinCount()));
                RewardDialog.showDoubleReward(context, taskPromotionBto.getCoinCount());
                if (listener != null) {
                    listener.onComplete();
                }
            }

            // Errors are ignored, so the listener is never told that the sign-in failed.
            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
