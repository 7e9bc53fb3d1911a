/*
 * Turns app broadcasts into work. Some actions post their "evs" map to the UpdateHandler as a
 * message, others publish or dispatch an AppEvent through CloudManager, and one schedules a
 * delayed tag update. Broadcasts that arrive before AppContext is initialized are dropped rather
 * than queued.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.core.AppContext;
import bolts.Task;
import cloud.sync.CloudManager;
import kotlin.jvm.internal.Intrinsics;
import tags.event.TagEvents;
import tags.intent.IntentActions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EventReceiver extends BroadcastReceiver {
    public final UpdateHandler handler;
    /**
     * Set once the delayed tag update has been scheduled, so later broadcasts of that action do
     * nothing.
     */
    public final AtomicBoolean registered;

    static {
        new Init((byte) 0);
    }

    public EventReceiver(UpdateHandler handler) {
        this.handler = handler;
        this.registered = new AtomicBoolean(false);
    }

    @Override
    @SuppressLint("LongLogTag")
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // an extra that fails to deserialize makes the whole intent ignored
        boolean readable = false;
        try {
            intent.getSerializableExtra("evs");
            readable = true;
        } catch (Exception e) {
        }
        if (!readable) {
            return;
        }

        String action = intent.getAction();
        if (!AppContext.isInitialized()) {
            return;
        }

        // A HashMap in "evs" is posted as message 2; any other type, or a missing extra, is
        // ignored.
        if (Intrinsics.areEqual("ukJueIReLl.r.Sob", action)) {
            Serializable events = intent.getSerializableExtra("evs");
            if (events != null && events instanceof HashMap) {
                HashMap map = (HashMap) events;
                Message message = this.handler.obtainMessage(2, map);
                this.handler.sendMessage(message);
            }
        } else if (Intrinsics.areEqual("sbxVeLMqoLExaPPxlKyAB", action)) {
            Serializable events = intent.getSerializableExtra("evs");
            if (events != null && events instanceof HashMap) {
                HashMap map = (HashMap) events;
                Message message = this.handler.obtainMessage(3, map);
                this.handler.sendMessage(message);
            }
        } else if (!TextUtils.equals("JATwsuHmX", action) && !TextUtils.equals(CloudManager.INSTANCE.getNetworkAction(), action)) {
            if (TextUtils.equals("BcQuVqdRJeLhYXwHOssBngWgQc", action)) {
                // Removing before sending keeps at most one message 4 queued, so a burst of these
                // broadcasts is handled once.
                this.handler.removeMessages(4);
                this.handler.sendEmptyMessage(4);
            } else if (TextUtils.equals("kutyYIlzRcJoRVorjJtJsJnIiENLKS", action)) {
                // A broadcast without "ens" is ignored; a new name replaces any pending message 5
                // not yet handled.
                String name = intent.getStringExtra("ens");
                if (name != null) {
                    this.handler.removeMessages(5);
                    this.handler.sendMessage(this.handler.obtainMessage(5, name));
                }
            } else if (TextUtils.equals(TagEvents.updateAction, action)) {
                CloudManager.dispatchEvent(AppEvent.USER_TAGS_UPDATED);
            } else if (TextUtils.equals(IntentActions.queryString, action) && !this.registered.get()) {
                // After 3000 ms, TagUpdateCallback runs on the UI thread and dispatches
                // USER_TAGS_UPDATED.
                Task.delay(3000L).continueWith(TagUpdateCallback.INSTANCE, Task.UI_THREAD_EXECUTOR);
                this.registered.set(true);
            }
        } else {
            Serializable eventExtra = intent.getSerializableExtra("ef");
            if (eventExtra != null && eventExtra instanceof AppEvent) {
                AppEvent event = (AppEvent) eventExtra;
                CloudManager.publishEvent(event);
            }
        }
    }

    public static final class Init {
        public Init() {
        }

        public Init(byte marker) {
            this();
        }
    }
}
