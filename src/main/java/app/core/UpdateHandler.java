/*
 * Turns messages posted from any thread into calls on the main thread. The what code picks whether
 * counts go to CloudManager, values go to ConfigStore, a TRY_TICK event is published or a key
 * broadcast is sent.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

import cloud.sync.CloudManager;

/**
 * Main-thread handler of what EventReceiver hears: read counts (2), updated values (3), a refresh
 * request (4) and an updated property file (5).
 */
public final class UpdateHandler extends Handler {
    public UpdateHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // The casts are unchecked, so a sender must put a map in obj for 2 and 3 and a String for
        // 5; any other code is dropped.
        switch (msg.what) {
            case 2:
                CloudManager.recordCounts((HashMap<String, Integer>) msg.obj);
                break;
            case 3:
                ConfigStore.updateAll((HashMap<String, String>) msg.obj);
                break;
            case 4:
                CloudManager.publishEvent(AppEvent.TRY_TICK);
                break;
            case 5:
                CloudManager.sendKeyBroadcast((String) msg.obj);
                break;
            default:
                break;
        }
    }
}
