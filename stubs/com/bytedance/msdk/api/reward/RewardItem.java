/* Stand-in for the GroMore SDK's reward (see api.v2.GMMediationAdSdk): what the slot asked to pay. */
package com.bytedance.msdk.api.reward;

public class RewardItem {
    public final float amount;
    public final String rewardName;

    public RewardItem(float amount, String rewardName) {
        this.amount = amount;
        this.rewardName = rewardName;
    }
}
