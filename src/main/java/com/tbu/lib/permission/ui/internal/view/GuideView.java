/*
 * Lays out, in code, a vertical stack of subtitle, summary, a row with the item text and tips
 * icon, and a button. setGuide fills these from a PermissionGuide and its GuideType, then reset
 * plays a blink on the tips icon; the button replays it. hide cancels the blink and keeps the
 * view's space, and release also drops the animator and guide, so the next reset builds a new
 * animator.
 */
package com.tbu.lib.permission.ui.internal.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppContext;
import app.permission.model.GuideType;
import app.permission.model.PermissionGuide;
import app.permission.model.PermissionManager;

/**
 * Shows one rule: what to do (its subtitle), the settings entry to pass through on a page turn (its
 * summary), the entry to tap (its title, or the app's name when the user scrolls to the app) with
 * the config's tips icon blinking beside it, and a button that plays the hint again.
 */
public class GuideView extends LinearLayout {
    final TextView subtitle;
    final TextView summary;
    final TextView item;
    final ImageView tips;
    final TextView button;
    ValueAnimator blink;
    PermissionGuide guide;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        subtitle = addText();
        summary = addText();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        item = new TextView(context);
        row.addView(item);
        tips = new ImageView(context);
        row.addView(tips);
        addView(row);
        button = addText();
        // A tap replays the blink from its start.
        button.setOnClickListener(v -> reset());
    }

    TextView addText() {
        TextView text = new TextView(getContext());
        addView(text);
        return text;
    }

    public void setGuide(PermissionGuide guide) {
        this.guide = guide;
        GuideType type = guide.getGuideType();
        subtitle.setText(guide.getSubtitle());
        // Only the turn-page types show the summary, and only when it isn't null.
        boolean turnPage = type == GuideType.TURN_PAGE_CLICK_APP || type == GuideType.TURN_PAGE_CLICK_PERMISSION;
        summary.setText(guide.getSummary());
        summary.setVisibility(turnPage && guide.getSummary() != null ? VISIBLE : GONE);
        // For the app-click types the entry to tap is the app itself, so its name replaces the
        // rule's title.
        item.setText(type == GuideType.SCROLL_CLICK_APP || type == GuideType.TURN_PAGE_CLICK_APP ? AppContext.getAppName() : guide.getTitle());
        item.setTextColor(PermissionManager.getConfig().getMainColor());
        tips.setImageResource(PermissionManager.getConfig().getTipsIconRes());
        button.setText(guide.getButtonText());
        reset();
    }

    /** Plays the hint from its start. */
    public void reset() {
        // The animator is created once and reused until release sets it to null.
        if (blink == null) {
            // Alpha goes 1 to 0.2 to 1 over 1200ms. A repeat count of 2 gives three runs, 3.6s in
            // all.
            blink = ObjectAnimator.ofFloat(tips, View.ALPHA, 1f, 0.2f, 1f);
            blink.setDuration(1200L);
            blink.setRepeatCount(2);
        }
        // cancel before start makes a replay begin at full alpha instead of continuing a running
        // blink.
        blink.cancel();
        blink.start();
    }

    public void show(PermissionGuide guide) {
        setVisibility(VISIBLE);
        setGuide(guide);
    }

    public void hide() {
        if (blink != null) {
            blink.cancel();
        }
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        setVisibility(INVISIBLE);
    }

    public void release() {
        hide();
        blink = null;
        guide = null;
    }
}
