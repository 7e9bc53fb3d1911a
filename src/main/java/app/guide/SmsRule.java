/*
 * SMS guide rule. It keeps the system-manager turn-page guide and supplies only the SMS label,
 * which the inherited subtitle formats in.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 短信权限
 */
public final class SmsRule extends SystemManagerRule {

    public SmsRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.permission_ui_sms);
    }

}
