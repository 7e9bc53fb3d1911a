package stats.sdk.client.event.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stands for the stats SDK's event reporter (not served): it keeps the events it is given, "click:NAME" or "show:NAME". */
public final class EventReporter {
    public static final EventReporter INSTANCE = new EventReporter();
    public final List<String> events = new CopyOnWriteArrayList<>();

    public void reportClick(String name) {
        events.add("click:" + name);
    }

    public void reportShow(String name) {
        events.add("show:" + name);
    }
}
