/*
 * Not a dialog itself: it tells its listener when a screen's alert is shown or closed, and when
 * the home key is pressed in between.
 */
package app.toast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the home key while a screen's alert is up: show starts listening for the system's
 * close-dialogs broadcast with reason "homekey", dismiss stops it.
 */
public final class HomeKeyAlertDialog {
    public interface Listener {
        void onShow();

        void onDismiss();

        void onHomeKey();
    }

    private final Activity activity;
    private Listener listener;
    private BroadcastReceiver receiver;

    public HomeKeyAlertDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The close-dialogs broadcast also arrives for other reasons, and only "homekey"
                // reaches the listener. The listener is read when the broadcast arrives, so one
                // set after show still gets it.
                if ("homekey".equals(intent.getStringExtra("reason")) && listener != null) {
                    listener.onHomeKey();
                }
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dismiss() {
        // A null receiver means no show is pending, so a second dismiss does nothing and onDismiss
        // fires once per show.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }
}
