/*
 * FrameLayout with no behaviour beyond its constructors, which fill defaults from a bit mask and
 * reject a null context.
 */
package com.norvolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class LongCTAButtonParent extends FrameLayout {

    public LongCTAButtonParent(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);

    }

    /**
     * Bit 2 swaps attrs for null and bit 4 swaps defStyle for 0; the two-argument constructor
     * passes 4, keeping attrs with style 0.
     */
    public LongCTAButtonParent(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public LongCTAButtonParent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");

    }
}
