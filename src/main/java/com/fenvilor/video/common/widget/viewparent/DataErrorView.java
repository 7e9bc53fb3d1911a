/*
 * Error-state panel that inflates its layout into itself and forwards taps on tvReload to the
 * onReload callback, which callers set through setOnReload.
 */
package com.fenvilor.video.common.widget.viewparent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvilor.video.R;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DataErrorView extends ConstraintLayout {
    public Function0<Unit> onReload;

    /**
     * The callback is read at click time, so one set after construction is still used; when it is
     * null the tap does nothing.
     */
    public static final void onReloadClick(DataErrorView dataErrorView, View view) {
        Function0<Unit> onReload = dataErrorView.onReload;
        if (onReload != null) {
            onReload.invoke();
        }
    }

    public DataErrorView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DataErrorView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        new LinkedHashMap();
        ViewGroup.inflate(context, 2131492974, this);
        // findViewById returns null if the inflated layout has no tvReload, and this call would
        // then fail.
        findViewById(R.id.tvReload).setOnClickListener(view -> onReloadClick(this, view));
    }

    public final Function0<Unit> getOnReload() {
        return this.onReload;
    }

    public final void setOnReload(Function0<Unit> function0) {
        this.onReload = function0;
    }
}
