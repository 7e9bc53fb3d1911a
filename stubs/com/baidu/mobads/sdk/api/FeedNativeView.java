/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: the SDK's rendered feed ad view; here the ad's title. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.TextView;

public class FeedNativeView extends TextView {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        setText(response.getTitle());
    }
}
