/*
 * Turns each vendor push payload, a map of strings, into a PushMessage and hands it to the
 * MessageDispatcher on the main thread. start registers the receiver with the app context. Every
 * numeric field goes through parseLong, so a missing or malformed value becomes 0 instead of
 * throwing.
 */
package app.push.sdk.core.launch;

import android.os.Handler;
import android.os.Looper;

import app.core.AppContext;
import app.push.MessageDispatcher;
import app.push.message.PushMessage;
import push.vendor.VendorPush;

/** Connects the vendors' message delivery to the MessageDispatcher, on the main thread. */
public class PushStarter {
    public static void start() {
        // Built once per start call and captured by the receiver, so every message is posted to
        // the main looper whatever thread the receiver runs on.
        Handler main = new Handler(Looper.getMainLooper());
        VendorPush.setMessageReceiver(AppContext.getContext(), data -> {
            PushMessage msg = new PushMessage();
            msg.messageId = data.get("messageId");
            msg.sid = data.get("sid");
            msg.body = data.get("body");
            msg.time = parseLong(data.get("time"));
            msg.module = (int) parseLong(data.get("module"));
            msg.messageType = (int) parseLong(data.get("messageType"));
            msg.validTime = parseLong(data.get("validtime"));
            main.post(() -> MessageDispatcher.getInstance().dispatch(msg));
        });
    }

    /**
     * Null or unparsable text gives 0: "12x" gives 0, and "42" gives 42.
     */
    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
