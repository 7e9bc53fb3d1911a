/*
 * Notification-listener guide rule. It is a scroll-to-app guide, and its subtitle formats the app
 * name, not the title, into the slide prompt, matching that guide type.
 */
package app.guide;

import androidx.annotation.NonNull;

import app.permission.model.GuideType;
import app.core.AppContext;
import com.tbu.lib.permission.ui.R;

/**
 * 通知监听
 */
public final class NotificationListenerRule extends BaseRule {

    public NotificationListenerRule(@NonNull String permission) {
        super(permission);
    }

    @Override
    public final GuideType getGuideType() {
        return GuideType.SCROLL_CLICK_APP;
    }

    @Override
    public final CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.permission_ui_notification_listen);
    }

    @Override
    public final CharSequence getSubtitle() {
        return AppContext.getContext().getString(R.string.permission_ui_slide_open_permission, AppContext.getAppName());
    }

}
