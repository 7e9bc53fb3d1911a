package app.ad.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CounterStore {
    // 计数存储
    public static final Map<String, Integer> counts = new ConcurrentHashMap<>();
    
    public static void setCount(String slotName, int count) {
        counts.put(slotName, count);
    }

    public static int getCount(String slotName) {
        // A missing slot reads as -1, so callers can tell "never set" apart from a stored count of
        // 0.
        return counts.get(slotName) == null ? -1 : counts.get(slotName);
    }

}
