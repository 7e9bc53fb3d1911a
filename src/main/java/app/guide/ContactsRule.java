/*
 * Contacts guide rule. It keeps the system-manager turn-page guide and supplies only the contacts
 * label, which the inherited subtitle formats in.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 通讯录权限
 */
public final class ContactsRule extends SystemManagerRule {

    public ContactsRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.permission_ui_contacts);
    }

}
