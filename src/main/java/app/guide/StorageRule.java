/*
 * Storage guide rule whose guide type depends on the page GuideRules holds for this name. A
 * settings rule aimed at the permission-info page gives a click guide. Any other page, or no page,
 * gives a turn-page guide under the system manager. Title and subtitle branch on that type again,
 * so each call repeats the page lookup.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.permission.model.GuideType;
import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

import app.permission.GuideRules;
import app.permission.GuideTarget;
import app.permission.PageInfo;
import app.permission.SettingRule;

/**
 * 存储权限
 */
public final class StorageRule extends BaseRule {

    public StorageRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final GuideType getGuideType() {
        PageInfo page = GuideRules.getPageInfo(name);
        if (page instanceof SettingRule && ((SettingRule) page).getTarget() == GuideTarget.TO_PERMISSION_INFO) {
            return GuideType.CLICK;
        }
        return GuideType.TURN_PAGE_CLICK_PERMISSION;
    }

    @Override
    public final String getSummary() {
        return AppContext.getContext().getString(R.string.permission_ui_system_manager);
    }

    @Override
    public final CharSequence getTitle() {
        // Turn-page uses the external-storage label with the summary-and-title prompt. Click uses
        // the storage-allow label, which getSubtitle puts in the click-button prompt.
        if (getGuideType() == GuideType.TURN_PAGE_CLICK_PERMISSION) {
            return AppContext.getContext().getString(R.string.permission_ui_external_storage);
        } else {
            return AppContext.getContext().getString(R.string.permission_ui_storage_allow);
        }
    }

    @Override
    public final CharSequence getSubtitle() {
        if (getGuideType() == GuideType.TURN_PAGE_CLICK_PERMISSION) {
            return AppContext.getContext().getString(R.string.permission_ui_open_permission, getSummary(), getTitle());
        } else {
            return AppContext.getContext().getString(R.string.permission_ui_click_button_open, getTitle());
        }
    }

}
