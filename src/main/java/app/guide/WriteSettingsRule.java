/*
 * Write-settings guide rule. It is a click guide whose subtitle formats its own title into the
 * click-to-open prompt, the same pattern as the accessibility rule.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.permission.model.GuideType;
import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 修改系统设置
 */
public final class WriteSettingsRule extends BaseRule {

    public WriteSettingsRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final GuideType getGuideType() {
        return GuideType.CLICK;
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.permission_ui_write_settings);
    }

    @Override
    public final CharSequence getSubtitle() {
        return AppContext.getContext().getString(R.string.permission_ui_click_open_permission, getTitle());
    }

}
