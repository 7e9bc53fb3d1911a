/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads 19.x), which no Maven registry serves: the reward a user earned. */
package com.google.android.gms.ads.rewarded;

/**
 * This stub declares no members, unlike the SDK's RewardItem, which has getType and getAmount.
 */
public interface RewardItem {
}
