/*
 * Frame view whose constructor reads a fast-withdraw title, a doubling count and its title from
 * RemoteConfig into fields, then inflates its layout and checks that the expected child views
 * exist. The getters and setters only read and write those fields; nothing here pushes them into
 * the child views.
 */
package com.fenvilor.video.common.widget.viewparent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvilor.video.R;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import sdk.common.base.core.util.RemoteConfig;

public final class SerialRightLayout extends FrameLayout {
    public int serialDouble;

    public String serialDoubleTitle;

    public String fastWithdrawTitle;

    public final int getSerialDouble() {
        return this.serialDouble;
    }

    /**
     * Unlike the constructor, this setter doesn't clamp to 1, so 0 or a negative value is stored
     * as given.
     */
    public final void setSerialDouble(int value) {
        this.serialDouble = value;
    }
    public final String getSerialDoubleTitle() {
        return this.serialDoubleTitle;
    }

    public final void setSerialDoubleTitle(String value) {
      Intrinsics.checkNotNullParameter(value,"<set-?>");
        this.serialDoubleTitle = value;
    }
    public final String getSerialFastWithdrawTitle() {
        return this.fastWithdrawTitle;
    }

    public final void setSerialFastWithdrawTitle(String value) {
      Intrinsics.checkNotNullParameter(value,"<set-?>");
        this.fastWithdrawTitle = value;
    }
    public final void initViews() {
        // Each lookup is checked with checkNotNullExpressionValue, which throws if the inflated
        // layout lacks that id; the views found are not kept.
        ImageView ivSerialCountOne = (ImageView)findViewById(R.id.ivSerialCountOne);
      Intrinsics.checkNotNullExpressionValue(ivSerialCountOne,"findViewById(R.id.ivSerialCountOne)");
        ImageView ivSerialCountTwo = (ImageView)findViewById(R.id.ivSerialCountTwo);
      Intrinsics.checkNotNullExpressionValue(ivSerialCountTwo,"findViewById(R.id.ivSerialCountTwo)");
        ImageView ivSerialCountThree = (ImageView)findViewById(R.id.ivSerialCountThree);
      Intrinsics.checkNotNullExpressionValue(ivSerialCountThree,"findViewById(R.id.ivSerialCountThree)");
        TextView tvDouble = (TextView)findViewById(R.id.tv_double);
      Intrinsics.checkNotNullExpressionValue(tvDouble,"findViewById(R.id.tv_double)");
    }

    public SerialRightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
      Intrinsics.checkNotNullParameter(context,"context");
    }

    public SerialRightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context,"context");

        new LinkedHashMap();
        // The result of this read is not kept.
        Math.max(RemoteConfig.instance.getInt("", "", 6), 1);
        this.fastWithdrawTitle = RemoteConfig.instance.getString("", "", "");
        // Math.max keeps serialDouble at least 1: a config value of 0 or -2 becomes 1, while 5
        // stays 5.
        this.serialDouble = Math.max(RemoteConfig.instance.getInt("", "", 3), 1);
        this.serialDoubleTitle = RemoteConfig.instance.getString("", "", "");
        // Inflation comes after the config reads and before initViews, whose lookups need the
        // inflated children.
        inflate(context, 2131493385, this);
        this.initViews();
    }
}
