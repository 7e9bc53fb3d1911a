/*
 * Gives the zone's current offset from GMT, daylight time included, in any TimeUnit.
 */
package app.device;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Time facts of the device. */
public class TimeUtil2 {
    /** The offset of the device's time zone from GMT now, in the given unit. */
    public static int getZoneOffset(TimeUnit unit) {
        // convert truncates, e.g. +5:30 gives 5 in hours and 330 in minutes.
        return (int) unit.convert(TimeZone.getDefault().getOffset(System.currentTimeMillis()), TimeUnit.MILLISECONDS);
    }
}
