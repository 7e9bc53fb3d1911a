/* Stand-in for the GroMore SDK's frame that a self-rendered native ad's views go in (see GMNativeAd.registerView). */
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.widget.FrameLayout;

public class TTNativeAdView extends FrameLayout {
    public TTNativeAdView(Context context) {
        super(context);
    }
}
