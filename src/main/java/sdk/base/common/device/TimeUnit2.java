/*
 * Converts the default time zone's current offset, daylight time included, into the requested
 * unit.
 */
package sdk.base.common.device;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The device's current offset from UTC.
 */
public class TimeUnit2 {

    public static long getUtcOffset(TimeUnit unit) {
        // convert truncates. For example, +5:30 is 19800000 ms, which becomes 5 in hours.
        return unit.convert(TimeZone.getDefault().getOffset(System.currentTimeMillis()), TimeUnit.MILLISECONDS);
    }
}
