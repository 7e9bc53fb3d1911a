package sdk.guide.core.open;

import android.content.Context;

import sdk.guide.core.model.CoinsReward;

/**
 * Stand-in for the ad network's open-app reward service, which can't be had: the claim of the
 * reward for opening a downloaded ad's app finds no service and fails.
 */
public final class AppOpener {
    public static final int ERROR_NO_SERVICE = -1;

    private AppOpener() {
    }

    /** The download source's tag as a number; 0 when it is missing or not a number. */
    public static int parseTag(String tag) {
        try {
            return tag == null ? 0 : Integer.parseInt(tag.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void open(Context context, String adPositionId, int tag, Callback callback) {
        callback.onError(ERROR_NO_SERVICE, "no open-app reward service for " + adPositionId);
    }

    public interface Callback {
        void onSuccess(CoinsReward reward, int successCode, int type);

        void onError(int code, String msg);
    }
}
