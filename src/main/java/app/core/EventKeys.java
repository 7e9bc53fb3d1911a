/*
 * Builds one Bundle per current property file and logs it through AppContext.logEvent under
 * EVENT_KEY with a fixed event id. duration_l holds elapsed as given, and type_i holds the how
 * code.
 */
package app.core;

import android.os.Bundle;

/** Events of the cloud-config engine, logged through AppContext. */
public final class EventKeys {
    public static final String EVENT_KEY = "cloud";

    public static String getEventKey() {
        return EVENT_KEY;
    }

    /** A property file that is current: how (2 downloaded, 3 already up to date) and how long it took. */
    public static void logEvent(String path, String hash, long elapsed, int how) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", path);
        bundle.putString("hash_s", hash);
        bundle.putLong("duration_l", elapsed);
        bundle.putInt("type_i", how);
        AppContext.logEvent(EVENT_KEY, 84017269, bundle);
    }
}
