/*
 * Call-phone guide rule. It keeps the system-manager turn-page guide and supplies only the
 * call-phone label, which the inherited subtitle formats in.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 拨打电话
 */
public final class CallPhoneRule extends SystemManagerRule {

    public CallPhoneRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.permission_ui_call_phone);
    }

}
