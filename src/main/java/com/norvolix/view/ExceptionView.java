/*
 * Shows the no-data layout and turns a tap anywhere on it into a reload request to the one
 * optional listener set through setTapReload.
 */
package com.norvolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvolix.core.ui.R;

public class ExceptionView extends FrameLayout {

    public Context context;
    public TapReloadListener tapReloadListener;

    public ExceptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.ares_exception_no_data_layout, this);
        // The listener is read at tap time, so it may be set or replaced after construction; with
        // none set, taps do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapReloadListener != null) {
                    tapReloadListener.onTapReload();
                }
            }
        });
    }

    public void setTapReload(TapReloadListener tapReload) {
        this.tapReloadListener = tapReload;
    }

    public interface TapReloadListener {
        void onTapReload();
    }
}
