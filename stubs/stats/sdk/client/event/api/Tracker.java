/*
 * Repeated registrations store duplicate names.
 */
package stats.sdk.client.event.api;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stands for the stats SDK's page tracker (not served): it keeps the names of the pages registered with it. */
public final class Tracker {
    public static final Tracker instance = new Tracker();
    public final List<String> pages = new CopyOnWriteArrayList<>();

    public void register(Activity activity) {
        pages.add(activity.getClass().getName());
    }
}
