/*
 * Notification-display guide rule. It is a scroll-to-permission guide, and its subtitle formats
 * its own notification title into the slide prompt.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.permission.model.GuideType;
import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 通知
 */
public final class NotificationRule extends BaseRule {

    public NotificationRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final GuideType getGuideType() {
        return GuideType.SCROLL_CLICK_PERMISSION;
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.permission_ui_notification);
    }

    @Override
    public final CharSequence getSubtitle() {
        return AppContext.getContext().getString(R.string.permission_ui_slide_open_permission, getTitle());
    }

}
