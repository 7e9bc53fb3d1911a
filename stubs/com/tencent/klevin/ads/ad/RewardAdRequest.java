/* Stand-in for the Klevin ad SDK (com.tencent.klevin), which no registry serves: a reward ad request. */
package com.tencent.klevin.ads.ad;

public class RewardAdRequest {
    final long posId;
    final int adCount;
    final boolean autoMute;
    final int rewardTrigger;
    final int rewardTime;

    RewardAdRequest(Builder builder) {
        posId = builder.posId;
        adCount = builder.adCount;
        autoMute = builder.autoMute;
        rewardTrigger = builder.rewardTrigger;
        rewardTime = builder.rewardTime;
    }

    public static class Builder {
        long posId;
        int adCount = 1;
        boolean autoMute;
        int rewardTrigger;
        int rewardTime;

        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder autoMute(boolean autoMute) {
            this.autoMute = autoMute;
            return this;
        }

        public Builder setRewardTrigger(int rewardTrigger) {
            this.rewardTrigger = rewardTrigger;
            return this;
        }

        public Builder setRewardTime(int rewardTime) {
            this.rewardTime = rewardTime;
            return this;
        }

        public RewardAdRequest build() {
            return new RewardAdRequest(this);
        }
    }
}
