/* Stand-in for the GroMore SDK's frame that a native ad's video goes in; the stand-in's ads have no video. */
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.widget.FrameLayout;

public class TTMediaView extends FrameLayout {
    public TTMediaView(Context context) {
        super(context);
    }
}
