/*
 * Shared counter that hands out notification ids and PendingIntent request codes.
 */
package push.notify.util;

public class IdGenerator {
    public static int counter = 1;

    // Returns a fresh id offset by delta; restarts at 1 before overflowing.
    public static int nextId(int delta) {
        // E.g. counter 1 and delta 5: the counter becomes 2 and 7 is returned.
        int i = counter + 1;
        counter = i;
        if (i + delta < Integer.MAX_VALUE) {
            return delta + i;
        }
        counter = 1;
        return 1;
    }
}
