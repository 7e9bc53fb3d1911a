/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads 19.x), which no Maven registry serves: an ad request. */
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's error code of a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
