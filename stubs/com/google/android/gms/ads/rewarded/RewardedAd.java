/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads 19.x), which no Maven registry serves: a rewarded ad. It loads on the main thread from the request (adstandin.PlainAd.fills tells no
 * fill) and shows a plain view over the activity; closing it after the play earns the reward.
 */
package com.google.android.gms.ads.rewarded;

import adstandin.PlainAd;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The request plays no part here: PlainAd.fills of the ad unit id alone chooses between a load
     * and ERROR_CODE_NO_FILL, where the SDK asks its ad server.
     */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (PlainAd.fills(adUnitId)) {
                loaded = true;
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(0);
            return;
        }
        loaded = false;
        PlainAd.show(activity, adUnitId, () -> { }, () -> {
            callback.onUserEarnedReward(new RewardItem() { });
            callback.onRewardedAdClosed();
        });
        callback.onRewardedAdOpened();
    }
}
