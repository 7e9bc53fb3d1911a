/*
 * A coin dialog with a fixed title and no watch-ad button.
 */
package app.reward.dialog;

import android.content.Context;

/** The lucky page's gift box: the coins it holds. */
public class GiftBoxDialog extends CoinDialog {

    public GiftBoxDialog(Context context, int coins) {
        super(context, "礼盒奖励", coins, false);
    }
}
