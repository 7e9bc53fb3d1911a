/*
 * Computes an elapsed interval, treating zero as an unset time.
 */
package app.hulk.core;

public class TimeDiff {

    /**
     * If either value is 0 the result is -1; otherwise it is end minus start. For example, 1000
     * and 1500 give 500, and a reversed pair gives a negative result.
     */
    public static long elapsedMillis(long start, long end) {
        if (start == 0 || end == 0) return -1;
        return end - start;
    }

}
