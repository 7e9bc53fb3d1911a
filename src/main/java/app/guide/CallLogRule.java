/*
 * Call-log guide rule. It keeps the system-manager turn-page guide and supplies only the call-log
 * label, which the inherited subtitle formats in.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 通话记录权限
 */
public final class CallLogRule extends SystemManagerRule {

    public CallLogRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.permission_ui_call_log);
    }

}
