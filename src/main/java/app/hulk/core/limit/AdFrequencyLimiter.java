/*
 * Caps ad requests per hour-of-day window, keeping counters in the "hulk_ad_request_limiter"
 * preferences. findWindow maps the current time to one of 24 HourWindow entries. recordRequest
 * adds one to that window's count and stamps it with the current hour; remainingRequests returns
 * the window's limit minus that count. Both first clear a window whose stamp is 24 or more hours
 * old, so a window's count restarts the first time its hour comes round on a later day.
 * LimitConfig lets properties override the enum default limits or switch the check off entirely.
 */
package app.hulk.core.limit;

import android.util.Range;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.core.AppContext;
import app.prefs.SharedPrefs;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

/**
 * 广告频率控制
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AdFrequencyLimiter {

    /**
     * Returns Integer.MAX_VALUE when limiting is off or the window's limit is 0; otherwise returns
     * the unused part of the limit, never below 0.
     */
    @CheckResult
    public static int remainingRequests() {
        if (!LimitConfig.getInstance().isLimitEnabled()) {
            return Integer.MAX_VALUE;
        }

        final Calendar now = now();
        // The 24 windows together cover every second from 00:00:00 to 23:59:59, so a window is
        // always found.
        final HourWindow hourWindow = findWindow(now);
        @SuppressWarnings("ConstantConditions")
        final String key = hourWindow.key;
        final int limit = LimitConfig.getInstance().getLimit(hourWindow);

        if (limit == 0) {
            // Limit is disabled.
            return Integer.MAX_VALUE;
        } else {
            // The stamp is stored under the window key plus "_timestamp", next to the count stored
            // under the bare key.
            final Optional<Long> timestamp = LimitStorage.getTimestamp(key + "_timestamp");
            if (timestamp.isPresent()) {
                final Long prev = timestamp.get();
                // copyDate drops minutes and seconds, matching the hour-truncated stamps that
                // recordRequest writes. For example, a stamp of day 1 10:00 read on day 2 at 10:30
                // becomes 10:00, exactly 24 hours later, so the count is cleared. The same stamp
                // read later within that hour on day 1 gives 0 hours, and the count is kept.
                final Calendar current = copyDate(now);
                final long diffMillis = current.getTimeInMillis() - prev;// ms
                final long diffHours = TimeUnit.MILLISECONDS.toHours(diffMillis);

                // Clearing here as well as in recordRequest keeps the reported remainder correct
                // before the first request of the new day is recorded.
                if (diffHours >= 24) {
                    // 到点了, 重置count
                    LimitStorage.remove(key);
                    LimitStorage.remove(key + "_timestamp");
                }
            }

            final int count = LimitStorage.getCount(key);
            final int limited = limit - count;
            // Example: a limit of 60 with 58 recorded leaves 2. A count above a lowered limit
            // reports 0 instead of a negative number.
            return (limited < 0 ? 0 : limited);
        }
    }

    /**
     * Counts one request in the current window; it does not check the limit itself, since
     * remainingRequests is the check.
     */
    public static void recordRequest() {
        final Calendar now = now();
        final HourWindow hourWindow = findWindow(now);
        @SuppressWarnings("ConstantConditions")
        final String key = hourWindow.key;

        final Optional<Long> timestamp = LimitStorage.getTimestamp(key + "_timestamp");
        final Calendar current = copyDate(now);
        final long currentTimeMillis = current.getTimeInMillis();

        if (timestamp.isPresent()) {
            final Long prev = timestamp.get();
            final long diffMillis = currentTimeMillis - prev;// ms
            final long diffHours = TimeUnit.MILLISECONDS.toHours(diffMillis);

            if (diffHours >= 24) {
                LimitStorage.remove(key);
                LimitStorage.remove(key + "_timestamp");
            }
        }

        // After a stale reset, getCount returns the default 0, so the first request of a new day
        // stores 1.
        final int count = LimitStorage.getCount(key);
        LimitStorage.putCount(key, count + 1);
        // Stores the hour-truncated time rather than the exact moment, so the 24-hour test lines
        // up on whole hours.
        LimitStorage.putTimestamp(key + "_timestamp", currentTimeMillis);
    }

    /**
     * Tests the values in declaration order; Iterables.find throws NoSuchElementException if no
     * window matches.
     */
    @CheckResult
    public static HourWindow findWindow(@NonNull final Calendar calendar) {
        return Iterables.find(Arrays.asList(HourWindow.values()), new Predicate<HourWindow>() {
            @Override
            public boolean apply(final HourWindow hourWindow) {
                // noinspection ConstantConditions
                return hourWindow.contains(calendar);
            }
        });
    }

    /**
     * Each constant pairs a preference key, a default limit for its hour and the inclusive time
     * span of that hour. The defaults are lower from 01:00 to 06:59.
     */
    public enum HourWindow {
        HOUR_00("hour_00", 60, Range.create(timeOf(0, 0, 0), timeOf(0, 59, 59))),
        HOUR_01("hour_01", 45, Range.create(timeOf(1, 0, 0), timeOf(1, 59, 59))),
        HOUR_02("hour_02", 30, Range.create(timeOf(2, 0, 0), timeOf(2, 59, 59))),
        HOUR_03("hour_03", 30, Range.create(timeOf(3, 0, 0), timeOf(3, 59, 59))),
        HOUR_04("hour_04", 30, Range.create(timeOf(4, 0, 0), timeOf(4, 59, 59))),
        HOUR_05("hour_05", 30, Range.create(timeOf(5, 0, 0), timeOf(5, 59, 59))),
        HOUR_06("hour_06", 45, Range.create(timeOf(6, 0, 0), timeOf(6, 59, 59))),
        HOUR_07("hour_07", 60, Range.create(timeOf(7, 0, 0), timeOf(7, 59, 59))),
        HOUR_08("hour_08", 60, Range.create(timeOf(8, 0, 0), timeOf(8, 59, 59))),
        HOUR_09("hour_09", 60, Range.create(timeOf(9, 0, 0), timeOf(9, 59, 59))),
        HOUR_10("hour_10", 60, Range.create(timeOf(10, 0, 0), timeOf(10, 59, 59))),
        HOUR_11("hour_11", 60, Range.create(timeOf(11, 0, 0), timeOf(11, 59, 59))),
        HOUR_12("hour_12", 60, Range.create(timeOf(12, 0, 0), timeOf(12, 59, 59))),
        HOUR_13("hour_13", 60, Range.create(timeOf(13, 0, 0), timeOf(13, 59, 59))),
        HOUR_14("hour_14", 60, Range.create(timeOf(14, 0, 0), timeOf(14, 59, 59))),
        HOUR_15("hour_15", 60, Range.create(timeOf(15, 0, 0), timeOf(15, 59, 59))),
        HOUR_16("hour_16", 60, Range.create(timeOf(16, 0, 0), timeOf(16, 59, 59))),
        HOUR_17("hour_17", 60, Range.create(timeOf(17, 0, 0), timeOf(17, 59, 59))),
        HOUR_18("hour_18", 60, Range.create(timeOf(18, 0, 0), timeOf(18, 59, 59))),
        HOUR_19("hour_19", 60, Range.create(timeOf(19, 0, 0), timeOf(19, 59, 59))),
        HOUR_20("hour_20", 60, Range.create(timeOf(20, 0, 0), timeOf(20, 59, 59))),
        HOUR_21("hour_21", 60, Range.create(timeOf(21, 0, 0), timeOf(21, 59, 59))),
        HOUR_22("hour_22", 60, Range.create(timeOf(22, 0, 0), timeOf(22, 59, 59))),
        HOUR_23("hour_23", 60, Range.create(timeOf(23, 0, 0), timeOf(23, 59, 59)));

        @NonNull
        public final String key;
        public final int limit;
        @NonNull
        public final Range<Calendar> range;

        HourWindow(@NonNull String key, int limit, @NonNull Range<Calendar> range) {
            this.key = key;
            this.limit = limit;
            this.range = range;
        }

        /**
         * Keeps hour, minute and second and drops the date and milliseconds, so any moment can be
         * compared with the date-less window bounds.
         */
        @CheckResult
        @NonNull
        public static Calendar truncateToHour(@NonNull final Calendar calendar) {
            final Calendar result = Calendar.getInstance();
            // This is important to prevent calendar fields set in constructor.
            result.clear();

            result.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            result.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            result.set(Calendar.SECOND, calendar.get(Calendar.SECOND));

            return result;
        }

        /**
         * Example: 14:37:05 on any date becomes 14:37:05 on the cleared base date, which lies
         * inside HOUR_14's 14:00:00–14:59:59.
         */
        public final boolean contains(@NonNull final Calendar time) {
            final Calendar truncated = truncateToHour(time);
            boolean contains = range.contains(truncated);
            return contains;
        }

    }

    public static class LimitStorage {

        /**
         * A missing entry reads as the default -1 and becomes Optional.absent().
         */
        public static Optional<Long> getTimestamp(@NonNull String key) {
            final long value = SharedPrefs.getLong(
                    AppContext.getAppContext(),
                    "hulk_ad_request_limiter",
                    key,
                    -1L
            );
            if (value == -1) {
                return Optional.absent();
            } else {
                return Optional.of(value);
            }
        }

        public static void remove(@NonNull String key) {
            SharedPrefs.remove(
                    AppContext.getAppContext(),
                    "hulk_ad_request_limiter",
                    key);
        }

        /**
         * A missing count reads as 0.
         */
        public static int getCount(@NonNull String key) {
            return SharedPrefs.getInt(
                    AppContext.getAppContext(),
                    "hulk_ad_request_limiter",
                    key,
                    0);
        }

        public static void putCount(@NonNull String key, int count) {
            SharedPrefs.putInt(
                    AppContext.getAppContext(),
                    "hulk_ad_request_limiter",
                    key,
                    count
            );
        }

        public static void putTimestamp(@NonNull String key, long timestamp) {
            SharedPrefs.putLong(
                    AppContext.getAppContext(),
                    "hulk_ad_request_limiter",
                    key,
                    timestamp);
        }

    }

    /**
     * Calls AppContext.getProperty on every lookup instead of keeping values in this object.
     */
    public static class LimitConfig {

        public static LimitConfig getInstance() {
            return LimitConfig.Holder.getInstance();
        }

        @CheckResult
        public boolean isLimitEnabled() {
            // Defaults to true. Boolean.parseBoolean returns true only for "true" in any letter
            // case, so any other text, such as "yes", switches limiting off.
            return Boolean.parseBoolean(
                    AppContext.getProperty(
                            "a_r_l_c.prop",
                            "freq_limit",
                            Boolean.TRUE.toString()));
        }

        /**
         * Looks up the window's key in the properties, defaulting to the enum limit; a value that
         * is not an integer also falls back to the enum limit. A configured 0 makes
         * remainingRequests treat the window as unlimited.
         */
        @CheckResult
        public int getLimit(@NonNull final HourWindow hourWindow) {
            @SuppressWarnings("ConstantConditions")
            final String key = hourWindow.key,
                    value = AppContext.getProperty(
                            "a_r_l_c.prop",
                            key,
                            String.valueOf(hourWindow.limit));
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return hourWindow.limit;
            }
        }

        /**
         * Holder idiom: INSTANCE is built when Holder is first loaded, which the JVM does once and
         * with thread-safe class initialisation.
         */
        public static final class Holder {
            public static final LimitConfig INSTANCE = new LimitConfig();

            public static LimitConfig getInstance() {
                return INSTANCE;
            }
        }
    }

    /**
     * The enum constants call this to build their bounds, so it runs during HourWindow class
     * initialisation.
     */
    public static Calendar timeOf(final int hour, final int minute, final int second) {
        return buildCalendar(hour, minute, second);
    }

    @CheckResult
    @NonNull
    public static Calendar buildCalendar(final int hour, final int minute, final int second) {
        // Clearing removes the current date and time, so the result holds only the given hour,
        // minute and second on the calendar's base date, with milliseconds at 0.
        final Calendar result = Calendar.getInstance();
        result.clear();

        // Each field is checked against the calendar's own bounds (0–23, 0–59 and 0–59 for the
        // Gregorian calendar); a value out of range throws IllegalArgumentException.
        Preconditions.checkArgument(hour <= result.getMaximum(Calendar.HOUR_OF_DAY)
                && hour >= result.getMinimum(Calendar.HOUR_OF_DAY));
        result.set(Calendar.HOUR_OF_DAY, hour);
        Preconditions.checkArgument(minute <= result.getMaximum(Calendar.MINUTE)
                && minute >= result.getMinimum(Calendar.MINUTE));
        result.set(Calendar.MINUTE, minute);
        Preconditions.checkArgument(second <= result.getMaximum(Calendar.SECOND)
                && second >= result.getMinimum(Calendar.SECOND));
        result.set(Calendar.SECOND, second);

        return result;
    }

    /**
     * Keeps year, month, day and hour but drops minutes, seconds and milliseconds, giving the
     * start of the hour; for example, 14:37:05 on a day becomes 14:00:00 on that day.
     */
    @NonNull
    public static Calendar copyDate(@NonNull final Calendar calendar) {
        final Calendar result = Calendar.getInstance();
        result.clear();

        result.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        result.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        result.set(Calendar.DATE, calendar.get(Calendar.DAY_OF_MONTH));
        result.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));

        return result;
    }

    @NonNull
    public static Calendar now() {
        final Calendar result = Calendar.getInstance();
        result.setTimeInMillis(System.currentTimeMillis());
        return result;
    }

}
