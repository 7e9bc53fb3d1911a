/*
 * Returns the channel that PrefStore.getChannel gives, whatever context is passed in.
 */
package app.base.common.device;

import android.content.Context;

import app.info.PrefStore;

/**
 * The channel the activation keeps (PrefStore), which falls back to the APK's own.
 */
public class ChannelSource {

    public static String read(Context context) {
        return PrefStore.getChannel();
    }
}
