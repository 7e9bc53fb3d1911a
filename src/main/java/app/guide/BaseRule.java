/*
 * Common base for the guide rules here. It passes the permission name to the parent guide and
 * gives the reset-guide button label to subclasses that keep it.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 引导规则
 */
public abstract class BaseRule extends app.permission.model.PermissionGuide {

    public BaseRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public CharSequence getButtonText() {
        return AppContext.getContext().getString(R.string.permission_ui_reset_guide_title);
    }

}
