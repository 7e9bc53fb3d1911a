/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads 19.x), which no Maven registry serves: the older rewarded video API, which the adapter only probes by name. */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
