/*
 * An empty FrameLayout subclass. The two-argument constructor lets it be inflated from XML, and
 * the one-argument one lets code build it.
 */
package org.lorvaria.mediation.openapi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of a native ad layout into which an adapter puts the ad's image or video.
 */
public class NativeMediaView extends FrameLayout {

    public NativeMediaView(Context context) {
        super(context);
    }

    public NativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
