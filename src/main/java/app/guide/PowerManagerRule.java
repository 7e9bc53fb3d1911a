/*
 * Background-running guide rule, built directly on the permission guide with a fixed power-manager
 * name. Its guide type comes from the page PermissionManager holds for that name. A window rule
 * aimed at the window manager gives a scroll-to-app guide, and anything else gives a click guide.
 * Title and subtitle recompute that type on each call, so they always agree with it.
 */
package app.guide;

import com.tbu.lib.permission.ui.R;

import app.permission.model.GuideType;
import app.permission.model.PermissionManager;
import app.core.AppContext;
import app.permission.GuideRules;
import app.permission.GuideTarget;
import app.permission.PageInfo;
import app.permission.WindowRule;

/**
 * 后台运行权限
 */

public final class PowerManagerRule extends app.permission.model.PermissionGuide {

    public PowerManagerRule() {
        super(GuideRules.POWER_MANAGER_PERMISSION);
    }

    @Override
    public final GuideType getGuideType() {
        PageInfo page = PermissionManager.getPermission(GuideRules.POWER_MANAGER_PERMISSION);
        if (page instanceof WindowRule) {
            return ((WindowRule) page).getTarget() == GuideTarget.TO_WINDOW_MANAGER ? GuideType.SCROLL_CLICK_APP : GuideType.CLICK;
        } else {
            return GuideType.CLICK;
        }
    }

    @Override
    public final String getSummary() {
        return AppContext.getContext().getString(R.string.permission_ui_power_manager);
    }

    @Override
    public final CharSequence getTitle() {
        // The scroll guide shows the app name to find in a list. The click guide shows the allow
        // label, which getSubtitle formats into its click-button prompt.
        if (getGuideType() == GuideType.SCROLL_CLICK_APP) {
            return AppContext.getAppName();
        } else {
            return AppContext.getContext().getString(R.string.permission_ui_allow);
        }
    }

    @Override
    public final CharSequence getSubtitle() {
        if (getGuideType() == GuideType.SCROLL_CLICK_APP) {
            return AppContext.getContext().getString(R.string.permission_ui_slide_open_permission, AppContext.getAppName());
        }
        return AppContext.getContext().getString(R.string.permission_ui_click_button_open, getTitle());
    }

    @Override
    public final CharSequence getButtonText() {
        return AppContext.getContext().getString(R.string.permission_ui_reset_guide_title);
    }

}
