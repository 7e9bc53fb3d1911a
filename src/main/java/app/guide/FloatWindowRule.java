/*
 * Floating-window guide rule. Its guide type and its subtitle both branch on the global guide
 * target from GuideRules, so the two stay paired for one target. A settings target gives a
 * turn-page guide that names the system manager and the float label. A permission-info target
 * gives a scroll guide that names the permission. Any other target gives a scroll guide that names
 * the app.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.permission.model.GuideType;
import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

import app.permission.GuideTarget;
import app.permission.GuideRules;

/**
 * 浮窗权限指引
 */
public final class FloatWindowRule extends BaseRule {

    public FloatWindowRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final GuideType getGuideType() {
        GuideTarget target = GuideRules.getGuideTarget();
        // Each branch here must match the same-target branch in getSubtitle. A null or unknown
        // target falls to the app-scroll case in both methods.
        if (target == GuideTarget.TO_SETTING) {
            return GuideType.TURN_PAGE_CLICK_PERMISSION;
        } else if (target == GuideTarget.TO_PERMISSION_INFO) {
            return GuideType.SCROLL_CLICK_PERMISSION;
        } else {
            return GuideType.SCROLL_CLICK_APP;
        }
    }

    @Override
    public final String getSummary() {
        return AppContext.getContext().getString(R.string.permission_ui_system_manager);
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.permission_ui_guide_float);
    }

    @Override
    public final CharSequence getSubtitle() {
        GuideTarget target = GuideRules.getGuideTarget();
        if (target == GuideTarget.TO_SETTING) {
            return AppContext.getContext().getString(R.string.permission_ui_open_permission, getSummary(), getTitle());
        } else if (target == GuideTarget.TO_PERMISSION_INFO) {
            return AppContext.getContext().getString(R.string.permission_ui_slide_open_permission, getTitle());
        } else {
            return AppContext.getContext().getString(R.string.permission_ui_slide_open_permission, AppContext.getAppName());
        }
    }

}
