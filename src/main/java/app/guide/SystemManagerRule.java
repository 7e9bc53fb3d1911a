/*
 * Shared base for runtime-permission rules that guide the user through the system manager with a
 * turn-page guide. Subclasses supply only the title, which the subtitle formats after the
 * system-manager summary.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.permission.model.GuideType;
import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 系统管家选项
 */
public abstract class SystemManagerRule extends BaseRule {

    public SystemManagerRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public GuideType getGuideType() {
        return GuideType.TURN_PAGE_CLICK_PERMISSION;
    }

    @Override
    public String getSummary() {
        return AppContext.getContext().getString(R.string.permission_ui_system_manager);
    }

    @Override
    public CharSequence getSubtitle() {
        return AppContext.getContext().getString(R.string.permission_ui_open_permission, getSummary(), getTitle());
    }

}
