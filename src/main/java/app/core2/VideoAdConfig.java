/*
 * Ad spacing values for video from w_d_v.prop, with separate keys for old and new users and lower
 * bounds applied.
 */
package app.core2;

import app.toast.CloudProps;

public final class VideoAdConfig {
    public static final int getOlduserNativeAdSpace() {
        // Native spacing has a floor of 2; a cloud value of 1 returns 2, and a missing key returns
        // 4.
        return Math.max(CloudProps.instance.get("w_d_v.prop", "olduser_video_native_ad_space", 4), 2);
    }

    public static final int getOlduserRewardAdSpace() {
        // Reward spacing has a floor of 1, so 0 or a negative value returns 1.
        return Math.max(CloudProps.instance.get("w_d_v.prop", "olduser_video_reward_ad_space", 10), 1);
    }

    public static final int getNewuserNativeAdSpace() {
        return Math.max(CloudProps.instance.get("w_d_v.prop", "newuser_video_native_ad_space", 4), 2);
    }

    public static final int getNewuserRewardAdSpace() {
        return Math.max(CloudProps.instance.get("w_d_v.prop", "newuser_video_reward_ad_space", 10), 1);
    }

    public static final int getAnswerType() {
        // No bound is applied here; the default is 0.
        return CloudProps.instance.get("w_d_v.prop", "answer_type", 0);
    }
}
