/*
 * Relays a registration-success signal inside the app: broadcastAction sends a broadcast limited
 * to the app's own package carrying the action name "reg_success" and a message, and the receiver
 * set up by register handles it on the TaskExecutor handler thread. onReceive passes the action to
 * ActivationManager when reporting is enabled, then posts to the main thread to tell the static
 * ResultListener whether the message was "referrer". The listener is one shared static slot, so
 * setting a new one replaces the old.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.concurrent.TaskExecutor;
import sdk.activation.client.tracking.ActivationManager;
import sdk.activation.api.ResultListener;
import app.core.AppContext;

public class ActionReceiver extends BroadcastReceiver {

    /**
     * Shared by all receivers and read when the posted runnable runs, not when the broadcast
     * arrives.
     */
    public static ResultListener listener;

    public static void register(Context context) {
        // Any exception during registration is swallowed, leaving the receiver unregistered
        // without notice.
        try {
            IntentFilter filter = new IntentFilter("");
            ActionReceiver receiver = new ActionReceiver();
            // Runs onReceive on TaskExecutor's handler thread instead of the main thread.
            Handler handler = new Handler(TaskExecutor.getHandlerThread().getLooper());
            context.registerReceiver(receiver, filter, null, handler);
        } catch (Exception ignore) {
        }
    }

    public static void broadcastAction(Context context, String message) {
        Intent intent = new Intent("");
        // Restricts delivery to this app's package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_action_name", "reg_success");
        intent.putExtra("extra_action_data", message);
        context.sendBroadcast(intent);
    }

    public static ResultListener getListener() {
        return listener;
    }

    public static void setListener(ResultListener listener) {
        ActionReceiver.listener = listener;
    }

    /**
     * Main-looper handler so listener callbacks always run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and intents without an action are ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals("")) {
            String actionName = intent.getStringExtra("extra_action_name");
            String actionData = intent.getStringExtra("extra_action_data");
            // Only the "reg_success" name is handled; other names are dropped.
            if (!TextUtils.isEmpty(actionName) && actionName.equals("reg_success")) {
                if (AppContext.isReportEnabled()) {
                    ActivationManager.getInstance().handleAction(actionName);
                }
                // Computed before posting so the runnable can capture it; null data counts as
                // false.
                final boolean isReferrer = actionData != null && actionData.equals("referrer");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ResultListener listener = getListener();
                        if (listener != null) {
                            listener.onResult(isReferrer);
                        }
                    }
                });
            }
        }
    }

}
