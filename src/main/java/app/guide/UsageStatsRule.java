/*
 * Usage-stats guide rule under the app-ops usage-stats name. It is a scroll-to-app guide whose
 * subtitle asks the user to slide to the app's name rather than to the usage title.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.permission.model.GuideType;
import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 获取使用状态权限
 */

public final class UsageStatsRule extends BaseRule {

    public UsageStatsRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final GuideType getGuideType() {
        return GuideType.SCROLL_CLICK_APP;
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.permission_ui_usage);
    }

    @Override
    public final CharSequence getSubtitle() {
        return AppContext.getContext().getString(R.string.permission_ui_slide_open_permission, AppContext.getAppName());
    }

}
