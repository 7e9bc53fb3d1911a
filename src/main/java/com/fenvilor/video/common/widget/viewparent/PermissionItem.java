/*
 * Row showing a title and a description. The layout is inflated into the view once, its two
 * TextViews are kept in final fields, and each setter copies its string into both a field and the
 * matching TextView.
 */
package com.fenvilor.video.common.widget.viewparent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvaria.mediation.klevin.R;

import java.util.LinkedHashMap;

public final class PermissionItem extends ConstraintLayout {
    public final TextView descView;
    public String desc;
    public final TextView titleView;
    public String title;

    public PermissionItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PermissionItem(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        new LinkedHashMap();
        // Starting as empty strings keeps the getters from returning null before any setter has
        // run.
        this.title = "";
        this.desc = "";
        ViewGroup.inflate(context, 2131493414, this);
        View findViewById = findViewById(2131296909);
        View findViewById2 = findViewById(R.id.tv_title);
        this.titleView = (TextView) findViewById2;
        View findViewById3 = findViewById(2131298894);
        this.descView = (TextView) findViewById3;
    }

    /**
     * Returns the last value passed to setDesc, not text read back from descView.
     */
    public final String getDesc() {
        return this.desc;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Passing null stores null, so getDesc can return null afterwards.
     */
    public final void setDesc(String str) {
        this.desc = str;
        this.descView.setText(str);
    }

    public final void setTitle(String str) {
        this.title = str;
        this.titleView.setText(str);
    }
}
