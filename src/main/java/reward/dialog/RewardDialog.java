/*
 * Every public method goes through the private show(), which builds a CoinDialog with a title, a
 * coin count and a watch-ad flag. It shows the dialog at once and returns it, so callers such as
 * PopupState can attach listeners. The overloads differ only in title and flag.
 */
package reward.dialog;

import android.content.Context;

import app.ad.slot.AdSlot2;
import app.reward.dialog.CoinDialog;

/** The reward popups of the task pages, each a CoinDialog. */
public final class RewardDialog {

    public static CoinDialog show(Context context, int coins) {
        return show(context, "恭喜获得", coins, false);
    }

    /**
     * Shows the same popup as show(context, coins).
     */
    public static CoinDialog show(Context context, int coins, AdSlot2 slot) {
        return show(context, coins);
    }

    public static CoinDialog showTaskRewardDialog(Context context, int coins) {
        return show(context, "任务完成", coins, false);
    }

    public static CoinDialog showDoubleReward(Context context, int coins) {
        return show(context, "翻倍成功", coins, false);
    }

    public static CoinDialog showRewardDialog(Context context, int coins) {
        return show(context, coins);
    }

    public static CoinDialog showFirstRewardDialog(Context context, int coins) {
        return show(context, "恭喜获得", coins, true);
    }

    public static CoinDialog showMultiRewardDialog(Context context, int coins) {
        return show(context, "多倍奖励", coins, false);
    }

    public static CoinDialog showThreeRewardDialog(Context context) {
        // Shows zero coins with the watch-ad option turned on.
        return show(context, "三倍奖励", 0, true);
    }

    private static CoinDialog show(Context context, String title, int coins, boolean withWatchAd) {
        CoinDialog dialog = new CoinDialog(context, title, coins, withWatchAd);
        // Shown before it is returned, so a listener set by the caller is attached after the
        // dialog has opened.
        dialog.show();
        return dialog;
    }
}
