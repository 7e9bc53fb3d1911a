/*
 * Background-location guide rule. It is always a turn-page guide under the system manager, and its
 * subtitle fills the background-tips text with the summary and the location label.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.permission.model.GuideType;
import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 后台定位
 */
public final class LocationBackgroundRule extends BaseRule {

    public LocationBackgroundRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final GuideType getGuideType() {
        return GuideType.TURN_PAGE_CLICK_PERMISSION;
    }

    @Override
    public final String getSummary() {
        return AppContext.getContext().getString(R.string.permission_ui_system_manager);
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.permission_ui_location);
    }

    @Override
    public final CharSequence getSubtitle() {
        // The summary goes first and the title second, matching the argument order of the
        // background-tips string.
        return AppContext.getContext().getString(R.string.permission_ui_background_tips, getSummary(), getTitle());
    }

}
