/*
 * A handler for push messages: MessageDispatcher calls show when a message's type is among
 * getSupportedTypes.
 */
package app.push.listener;

import android.content.Context;

import app.push.message.PushMessage;
import app.push.message.PushPayload;

/** Takes the push messages of the types it names (PushCore.registerListener). */
public abstract class PushListener {
    public abstract void show(PushMessage msg, PushPayload payload, Context context);

    public abstract void performClick(PushMessage msg, PushPayload payload, Context context);

    public abstract int[] getSupportedTypes();
}
