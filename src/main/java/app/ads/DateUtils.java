/*
 * Static helpers that turn epoch-millisecond timestamps into date or time text in the device's
 * default time zone, and reset calendar fields.
 */
package app.ads;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state. For
        // example, 0 gives 1970-01-01 when the default zone is UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public static CharSequence formatTime(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(date);
    }

    /** Sets the first four given calendar fields to zero. */
    public static void clearCalendarFields(Calendar cl, int... fields) {
        // Fields past the fourth are ignored, and fewer than four throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            int field = fields[i];
            cl.set(field, 0);
        }
    }
}
