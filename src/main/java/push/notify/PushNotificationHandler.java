/*
 * Adapts the PushCore listener to this library. Incoming messages that have a body are parsed and
 * handed to the dispatcher. Clicks are replayed by building the same click PendingIntent a posted
 * notification carries and sending it.
 */
package push.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import app.push.listener.PushListener;
import app.push.message.PushMessage;
import app.push.message.PushPayload;
import push.notify.util.NotificationDispatcher;
import app.push.parser.PayloadParser;

public class PushNotificationHandler extends PushListener {
    @Override
    public void show(PushMessage msg, PushPayload payload, Context context) {
        // Messages without a body are dropped; if parsing yields null, handleMessage returns false
        // and posts nothing.
        if (msg != null && !TextUtils.isEmpty(msg.body)) {
            NotificationDispatcher.handleMessage(context, msg, PayloadParser.parse(msg.body), msg.messageId, msg.sid);
        }
    }

    @Override
    public void performClick(PushMessage msg, PushPayload payload, Context context) {
        if (msg == null) {
            return;
        }
        PendingIntent pendingIntent = NotificationDispatcher.createClickIntent(context, msg, payload, msg.messageId, msg.sid);
        try {
            // A cancelled intent is ignored, so the click then does nothing.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
        }
    }

    @Override
    public int[] getSupportedTypes() {
        // Only type 0 is claimed from PushCore.
        return new int[]{0};
    }
}
