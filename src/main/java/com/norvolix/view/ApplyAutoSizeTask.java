/*
 * Posted by AresAutoSizeTextView.setText when the measured text reaches the view's max width; it
 * turns on uniform auto-sizing with the view's stored pixel sizes, then sets autoSizeLocked so
 * later setText calls skip re-measuring.
 */
package com.norvolix.view;

import android.util.TypedValue;

import androidx.core.widget.TextViewCompat;

public final class ApplyAutoSizeTask implements Runnable {
    public final AresAutoSizeTextView textView;

    public ApplyAutoSizeTask(AresAutoSizeTextView textView) {
        this.textView = textView;
    }

    @Override
    public final void run() {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView,
                textView.minTextSize, textView.maxTextSize, textView.stepGranularity,
                TypedValue.COMPLEX_UNIT_PX);
        textView.autoSizeLocked = true;
    }
}
