/*
 * Holds one shared list of push listeners. For each unexpired message, it calls show on every
 * listener whose supported types include the message type. init must run before dispatch, or
 * listeners receive a null context.
 */
package app.push;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.AppContext;
import app.push.listener.PushListener;
import app.push.message.PushMessage;
import app.push.parser.PayloadParser;
import support.util.Singleton;

/** Hands each push message that arrives to the listeners registered for its message type. */
public class MessageDispatcher {
    public static final Singleton<MessageDispatcher> factory = new Singleton<MessageDispatcher>() {
        @Override
        public MessageDispatcher create() {
            return new MessageDispatcher();
        }
    };

    /**
     * Copy-on-write, so dispatch can iterate while another thread adds a listener.
     */
    public final List<PushListener> listeners = new CopyOnWriteArrayList<>();
    public Context context;

    public static MessageDispatcher getInstance() {
        return factory.get();
    }

    public void init() {
        context = AppContext.getContext();
    }

    public void addListener(PushListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Messages past their valid time are dropped. */
    public void dispatch(PushMessage msg) {
        // A validTime of 0 or less means no expiry. With validTime 1000 and a current time of
        // 2000, the message is dropped.
        if (msg == null || (msg.validTime > 0 && msg.validTime < System.currentTimeMillis())) {
            return;
        }
        for (PushListener listener : listeners) {
            for (int type : listener.getSupportedTypes()) {
                if (type == msg.messageType) {
                    // The body is parsed again for each listener, so each gets its own payload, or
                    // null when the body is missing or not JSON. The break keeps a type listed
                    // twice from showing the message twice.
                    listener.show(msg, PayloadParser.parse(msg.body), context);
                    break;
                }
            }
        }
    }
}
