/*
 * A ProgressBar whose two methods only switch its visibility.
 */
package com.fenvilor.video.common.widget.viewparent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The task page's chest box spinner: shown while the box can be opened. */
public class ChestProgressView extends ProgressBar {
    public ChestProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startProgress() {
        setVisibility(VISIBLE);
    }

    public void stopProgress() {
        // GONE also frees the bar's place in the layout, unlike INVISIBLE.
        setVisibility(GONE);
    }
}
