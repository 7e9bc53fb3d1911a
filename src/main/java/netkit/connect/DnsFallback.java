/*
 * Keeps, per key, the last non-empty address list that a lookup produced, in a map that all
 * threads share.
 */
package netkit.connect;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers the last good DNS answer per host, to fall back on when a later lookup fails.
 */
public class DnsFallback {

    public static final ConcurrentHashMap<String, List<InetAddress>> lastGood = new ConcurrentHashMap<>();

    /**
     * Stores under key, and only non-empty lists, so a failed or empty answer never replaces a
     * good one. The given list is returned unchanged either way.
     */
    public static List<InetAddress> resolve(String key, String hostname, List<InetAddress> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            lastGood.put(key, addresses);
        }
        return addresses;
    }

    /**
     * Null when nothing was ever stored under that exact string.
     */
    public static List<InetAddress> getFallback(String hostname) {
        return lastGood.get(hostname);
    }
}
