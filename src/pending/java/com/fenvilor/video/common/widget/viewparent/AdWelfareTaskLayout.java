/*
 * Compound view for an ad task card. The constructor inflates a fixed layout into itself, reads
 * optional XML attributes into the task fields, then calls bindTask to push them into the child
 * views. Every child access goes through findCachedView, which remembers findViewById results per
 * id in viewCache. Callers then update counts with setRewardWatchCount or the single-value
 * setters, and attach the button handler with setOnButtonClickListener. Once done equals total,
 * setRewardWatchCount puts the button into a non-clickable state with a different background.
 */
package com.fenvilor.video.common.widget.viewparent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvilor.video.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import shared.media.app.data.entity.task.ProgressInfo;

public final class AdWelfareTaskLayout extends ConstraintLayout {
    public Drawable taskIcon;

    public String taskTitle;

    public String taskSubTitle;

    public String taskDesc;

    public String taskButtonText;

    public Drawable taskButtonBackground;

    public int taskButtonTextColor;

    /**
     * Per-id lookup cache filled by findCachedView; it must exist before bindTask runs in the
     * constructor, which is its first use.
     */
    public Map<Integer, View> viewCache;

    // Only hides the count row; passing true leaves it as it is.
    public final void setTaskCountVisibility(boolean visible) {
        if (visible)
            return;
        LinearLayout ll_task_count_v = (LinearLayout) findCachedView(R.id.ll_task_count_v);
        ll_task_count_v.setVisibility(View.GONE);
    }

    public AdWelfareTaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
      Intrinsics.checkNotNullParameter(context,"context");
    }

    public AdWelfareTaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context,"context");
        this.viewCache = new LinkedHashMap<>();
        ViewGroup.inflate(context, 2131493367, (ViewGroup)this);
        if (attrs != null) {
            // Attributes are read only when XML supplies them. Otherwise every field stays null,
            // the color stays 0, and bindTask applies only that color.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AdWelfareTaskLayout);
          Intrinsics.checkNotNullExpressionValue(ta,"getContext().obtainStyle\u2026able.AdWelfareTaskLayout)");
            this.taskIcon = ta.getDrawable(4);
            this.taskTitle = ta.getString(6);
            this.taskSubTitle = ta.getString(5);
            this.taskDesc = ta.getString(3);
            this.taskButtonText = ta.getString(1);
            this.taskButtonBackground = ta.getDrawable(0);
            this.taskButtonTextColor = ta.getColor(2, -1);
            // recycle comes after the last read, since the TypedArray must not be touched once it
            // is returned.
            ta.recycle();
        }
        bindTask();
    }

    /**
     * Copies each non-null field into its child view; a null field leaves that view as inflated,
     * and the text color is always applied. It can be called again after the public fields change.
     */
    public final void bindTask() {
        if (this.taskIcon != null)
            this.setTaskIcon((Drawable)this.taskIcon);
        if (this.taskTitle != null)
            this.setTaskTitle((String)this.taskTitle);
        if (this.taskSubTitle != null)
            this.setTaskSubTitle((String)this.taskSubTitle);
        if (this.taskDesc != null)
            this.setTaskDesc((String)this.taskDesc);
        if (this.taskButtonText != null)
            this.setTaskButtonText((String)this.taskButtonText);
        if (this.taskButtonBackground != null)
            this.setTaskButtonBackground((Drawable)this.taskButtonBackground);
        this.setTaskButtonTextColor(this.taskButtonTextColor);
    }

    public final void setRewardWatchCount(ProgressInfo bean) {
      Intrinsics.checkNotNullParameter(bean,"bean");
        int total = bean.getTotalCount();
        int done = bean.getDoneCount();
        // Completion is an exact match: done 5 with total 5 disables the button, while done 6 with
        // total 5 leaves it as it is. The count texts below are written in either case.
        if (done == total) {
            ((TextView)this.findCachedView(R.id.tv_ad_task_button)).setText("");
            ((TextView)this.findCachedView(R.id.tv_ad_task_button)).setTextColor(10066329);
            ((TextView)this.findCachedView(R.id.tv_ad_task_button)).setOnClickListener(null);
            TextView taskButton = (TextView)this.findCachedView(R.id.tv_ad_task_button);
            // Needed after clearing the listener, because setOnClickListener marks the view
            // clickable even when passed null.
            taskButton.setClickable(false);
            ((TextView)this.findCachedView(R.id.tv_ad_task_button)).setBackgroundResource(2131232110);
        }

      ((TextView)this.findCachedView(R.id.tv_done_count)).setText((CharSequence)String.valueOf(done));
        ((TextView)this.findCachedView(R.id.tv_total_count)).setText((CharSequence)String.valueOf(total));
    }

    /**
     * Calling this makes the button clickable again, even after setRewardWatchCount has disabled
     * it.
     */
    public final void setOnButtonClickListener(View.OnClickListener listener) {
      Intrinsics.checkNotNullParameter(listener,"listener");
        ((TextView)this.findCachedView(R.id.tv_ad_task_button)).setOnClickListener(listener);
    }

    public final void setTaskDesc(String desc) {
      Intrinsics.checkNotNullParameter(desc,"desc");
        ((TextView)this.findCachedView(R.id.tv_ad_task_desc)).setText((CharSequence)desc);
    }

    public final void setTaskTitle(String title) {
      Intrinsics.checkNotNullParameter(title,"title");
        ((TextView)this.findCachedView(R.id.tv_ad_task_name)).setText((CharSequence)title);
    }

    public final void setTaskSubTitle(String title) {
      Intrinsics.checkNotNullParameter(title,"title");
        ((TextView)this.findCachedView(R.id.tv_ad_task_sub_title)).setText((CharSequence)title);
    }

    public final void setTotalCount(int value) {
        ((TextView)this.findCachedView(R.id.tv_total_count)).setText((CharSequence)String.valueOf(value));
    }

    public final void setDoneCount(int value) {
        ((TextView)this.findCachedView(R.id.tv_done_count)).setText((CharSequence)String.valueOf(value));
    }

    public final void setTaskIcon(Drawable drawable) {
      Intrinsics.checkNotNullParameter(drawable,"drawable");
        ((ImageView)this.findCachedView(R.id.iv_task_icon)).setImageDrawable(drawable);
    }

    public final void setTaskButtonText(String text) {
      Intrinsics.checkNotNullParameter(text,"text");
        ((TextView)this.findCachedView(R.id.tv_ad_task_button)).setText((CharSequence)text);
    }

    public final void setTaskButtonTextColor(@ColorInt int color) {
        ((TextView)this.findCachedView(R.id.tv_ad_task_button)).setTextColor(color);
    }

    public final void setTaskButtonBackground(Drawable drawable) {
        ((TextView)this.findCachedView(R.id.tv_ad_task_button)).setBackground(drawable);
    }

    /**
     * Returns the child with this id, looking it up once and then serving it from the cache. A
     * missing id is not cached and yields null, so the casting callers throw NullPointerException
     * on it.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                cache.put(id, view);
            }
        }
        return view;
    }
}
