/*
 * Holds the look and timing settings for a permission guide, read through getters that fall back
 * to defaults when a Builder field is left at zero or empty. Callers set Builder's public fields
 * directly or through setMainColor, then call build(). build() stores that same Builder instance
 * rather than a copy, so later changes to the builder still show through the config.
 */
package app.permission.model;

import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.tbu.lib.permission.ui.R;

import app.core.AppContext;

public class GuideConfig {
    public enum Style {
        BLUE,
        GREEN;
    }

    public Builder config;

    public GuideConfig(Builder builder) {
        config = builder;
    }

    public @DrawableRes
    int getIconRes() {
        // Zero means unset: a Builder with iconRes 0 returns AppContext.getDefaultIconRes().
        return config.iconRes != 0 ? config.iconRes : AppContext.getDefaultIconRes();
    }

    public CharSequence getTitle() {
        // Both null and empty titles fall back to the default title.
        return !TextUtils.isEmpty(config.title) ? config.title : AppContext.getDefaultTitle();
    }

    public Style getStyle() {
        return config.style;
    }

    public int getMainColor() {
        // Because 0 means unset, fully transparent (color int 0) cannot be chosen; it resolves to
        // the library's main color resource instead.
        return config.mainColor != 0 ? config.mainColor : ContextCompat.getColor(AppContext.getContext(), R.color.permission_ui_color_main);
    }

    public @DrawableRes
    int getTipsIconRes() {
        return config.tipsIconRes;
    }

    public int getPageBgColor() {
        return config.pageBgColor != 0 ? config.pageBgColor : ContextCompat.getColor(AppContext.getContext(), R.color.permission_ui_page_bg_color);
    }

    public boolean isAutoDismiss() {
        return config.autoDismiss;
    }

    public long getDuration() {
        return config.duration;
    }

    public int getGravity() {
        return config.gravity;
    }

    public static class Builder {
        @DrawableRes
        public int iconRes;
        public CharSequence title;
        public long duration = 800;
        public Style style = Style.BLUE;
        public int mainColor;
        public @DrawableRes
        int tipsIconRes = R.drawable.permission_ui_open_tips;
        public int pageBgColor;
        public boolean autoDismiss;
        /**
         * Returned unchanged by getGravity; unlike the colors, no fallback replaces -1.
         */
        public int gravity = -1;


        public Builder() {
        }


        public Builder setMainColor(@ColorInt int color) {
            mainColor = color;
            return this;
        }


        public GuideConfig build() {
            return new GuideConfig(this);
        }
    }
}
