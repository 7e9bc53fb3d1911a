/*
 * Builds the open button's text from the cash flag and the reward.
 */
package sdk.guide.core.util;

import android.content.Context;

import com.galmera.hulkadguidesdk.R;

import org.diversion.utility.ui.AnimationEffectButton;

import sdk.guide.core.config.FeatureFlags;
import sdk.guide.core.model.CoinsReward;

/**
 * The installed dialog's open button: "open now", or with an open reward, "open" and the reward's
 * coins (or yuan in cash mode).
 */
public final class InstallButtonBinder {
    private final Context context;
    private final AnimationEffectButton button;

    public InstallButtonBinder(Context context, AnimationEffectButton button) {
        this.context = context;
        this.button = button;
    }

    public void bindReward(CoinsReward reward) {
        // A missing amount becomes an empty string in cash mode and 0 otherwise; with 30 coins the
        // amount is 30 followed by the coin word, which is then placed in the open-get template.
        String amount = FeatureFlags.isCashMode()
                ? reward.getMoney().orElse("") + context.getString(R.string.ares_yuan)
                : reward.getCoinsParsed().orElse(0) + context.getString(R.string.ares_gold_coin);
        button.setText(context.getString(R.string.ad_guide_open_get, amount));
    }

    /**
     * Uses the plain open text, for when there is no reward.
     */
    public void bindDefault() {
        button.setText(R.string.adlink_open_now);
    }
}
