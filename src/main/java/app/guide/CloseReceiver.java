/*
 * Dismisses the guide on any broadcast it receives without reading the action, so which events
 * close the guide depends on where it is registered.
 */
package app.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the floating guide when the system dialogs close (home, recent apps) or the app asks for
 * it with "check_permission_close".
 */
public final class CloseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PermissionGuide.RuleHolder.getInstance().dismiss();
    }
}
