/*
 * Adds reward bookkeeping to the interstitial base. A flag makes sure reward tracking runs once
 * per instance, while a listener that is a RewardVideoAdListener is told of each notifyRewarded
 * call.
 */
package app.ad.base;

import app.ad.callback.RewardVideoAdListener;
import hulk.interstitial.BaseInterstitialAd;
import app.ad.core.model.AdResultModel;
import ads.mediation.wrapper.AdTypeInfo;

/**
 * 可以发放奖励的广告基类
 */

public abstract class RewardableAd extends BaseInterstitialAd<RewardVideoAdListener, AdResultModel> {

    public boolean isRecorded;

    /**
     * 是否发放完奖励；若没发放，可以发放
     */
    public boolean isRewarded() {
        return isRecorded;
    }

    /**
     * 上报奖励
     */
    public void notifyRewarded(final AdTypeInfo adTypeInfo){
        // Because of this flag, recordReward runs at most once, but the listener below is notified
        // on every call.
        if (!isRecorded) {
            isRecorded = true;
            recordReward();
        }
        if (mEventListener != null && mEventListener instanceof RewardVideoAdListener) {
            ((RewardVideoAdListener) mEventListener).onRewardVerified(adTypeInfo);
        }
    }

    public abstract void recordReward();
}
