package sdk.guide.core.reward;

import android.app.Activity;

import sdk.guide.core.model.CoinsReward;

/**
 * Stand-in for the ad network's reward service behind the open-app reward dialog, which can't be
 * had: the claim finds no service and fails, so no dialog shows.
 */
public final class RewardDialogs {
    public static final int ERROR_NO_SERVICE = -1;

    private RewardDialogs() {
    }

    /** The reward type of a package: 0 without one, 1 for an app. */
    public static int parseType(String packageName) {
        return packageName == null || packageName.isEmpty() ? 0 : 1;
    }

    public static void show(Activity activity, String adPositionId, int type, RewardListener listener) {
        listener.onFailed(ERROR_NO_SERVICE, "no open-app reward service for " + adPositionId);
    }

    public interface RewardListener {
        void onRewarded(CoinsReward coins, int coinsTotalToday, int ecpm);

        void onFailed(int code, String reason);
    }
}
