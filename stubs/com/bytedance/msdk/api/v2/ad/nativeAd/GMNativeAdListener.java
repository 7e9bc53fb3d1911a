/* Stand-in for the GroMore SDK's native ad listener (see GMNativeAd). */
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeAdListener {
    void onAdShow();

    void onAdClick();
}
