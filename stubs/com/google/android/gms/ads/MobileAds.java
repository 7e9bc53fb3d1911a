/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads 19.x), which no Maven registry serves: the SDK's start. No ad network is reached. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String applicationId;

    public static void initialize(Context context, String applicationId) {
        MobileAds.applicationId = applicationId;
    }
}
