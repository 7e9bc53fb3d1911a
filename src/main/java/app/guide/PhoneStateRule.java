/*
 * Phone-state guide rule on the system-manager turn-page guide. On ROMs that OsCompat reports as
 * new, it shows the call-phone label instead of the read-phone label.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

import app.permission.OsCompat;

/**
 * 读取手机状态
 */
public final class PhoneStateRule extends SystemManagerRule {

    public PhoneStateRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(OsCompat.isNewRom() ? R.string.permission_ui_call_phone : R.string.permission_ui_read_phone);
    }

}
