package app.guide;

import androidx.annotation.NonNull;

import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 定位权限
 */
public final class LocationRule extends SystemManagerRule {

    /**
     * Used for fine and coarse location; background location has its own rule.
     */
    public LocationRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.permission_ui_location);
    }

}
