/*
 * Returns a random 2–179 s delay in milliseconds during set minutes of each hour and 0 otherwise,
 * and reports the local zone's current UTC offset.
 */
package app.device;

import java.util.Calendar;
import java.util.Random;

/**
 * 时间工具类
 */
public class TimeUtil {


    /**
     * 当前分钟是否处于每小时的 0-3、27-33 或 57-60 分
     */
    public static boolean isQuietWindow() {
        int now = Calendar.getInstance().get(Calendar.MINUTE);
        // MINUTE runs 0–59, so the 57–60 range ends in effect at 59, and 14 of the 60 minutes
        // match.
        if ((now >= 0 && now <= 3) || (now >= 57 && now <= 60)
                || (now >= 27 && now <= 33)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 2 <= delay <= 179 秒的随机延时，返回毫秒
     */
    public static long randomDelayMillis() {
        Random r = new Random();
        int delay = r.nextInt(178) + 2;
        return delay * 1000;
    }

    /**
     * 处于上述时段时返回随机延时（毫秒），否则返回 0
     */
    public static long getDelayMillis() {
        if (isQuietWindow()) {
            return randomDelayMillis();
        }

        return 0;
    }

    /** The default time zone's offset from UTC now, in the given unit. */
    public static long getTimeZoneOffset(java.util.concurrent.TimeUnit unit) {
        // Includes any daylight saving in effect now. convert truncates, so UTC+5:30 (19,800,000
        // ms) gives 5 in HOURS.
        return unit.convert(java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()), java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
