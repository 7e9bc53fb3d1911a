/*
 * Inflates a header layout into this FrameLayout and forwards clicks on its back image to an
 * optional OnHeaderClickListener, which can be set or replaced at any time after construction.
 */
package com.norvolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.norvolix.core.ui.R;

public class ActivityHeaderView extends FrameLayout {

    public OnHeaderClickListener headerClickListener;

    /**
     * Delegates with no default style attribute.
     */
    public ActivityHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnAresHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public ActivityHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.ares_layout_activity_header_view, this);
        ((MaskableImageView) findViewById(R.id.ares_iv_back_view)).setOnClickListener(v -> {
            // The listener is read when the click happens, so with none set a back click does
            // nothing.
            if (headerClickListener != null) {
                headerClickListener.onBackClick();
            }
        });
    }

    public interface OnHeaderClickListener {

        void onBackClick();
    }
}
