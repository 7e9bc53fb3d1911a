/*
 * Turns string values read through AppContext.getString from the "h_s_a_d_c.prop" store into
 * allow/deny answers for three groups: CTA, ad host and device. Each group has an int switch, a
 * source block list and an ad-id block list. An ad check first calls its group's source check,
 * which reads the switch again. Block lists are single strings matched by substring, and every
 * value is read again on each call with nothing cached.
 */
package ad.config;

import android.text.TextUtils;

import app.core.AppContext;

public class AdConfigHelper {

    /**
     * Any value that Integer.parseInt rejects, including the "" default for a missing key, yields
     * defaultReturn. So "abc" with default 1 gives 1, while "0" gives 0.
     */
    public static int getIntConfig(String methodName, int defaultReturn) {
        String value = AppContext.getString("h_s_a_d_c.prop", methodName, "");
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            result = defaultReturn;
        }
        return result;
    }

    /**
     * Checks run in the order switch, source, empty ad id, then block list, and the first failure
     * returns false. An empty block list allows every non-empty ad id.
     */
    public static boolean isCatAllowed(String sourceName, String adId) {
        if (!isCtaSwitchOn()) {
            return false;
        }
        if (!isCtaSourceAllowed(sourceName)) {
            return false;
        }

        if (TextUtils.isEmpty(adId)) {
            return false;
        }

        String naids = getCatAdId();
        if (TextUtils.isEmpty(naids)) {
            return true;
        }

        // This is a substring match, not list membership: a block list "ad123,ad456" rejects
        // "ad12" as well as "ad123".
        return !naids.contains(adId);
    }

    public static boolean isCtaSourceAllowed(String sourceName) {
        if (!isCtaSwitchOn()) {
            return false;
        }
        if (TextUtils.isEmpty(sourceName)) {
            return false;
        }

        String ns = getCtaSource();
        if (TextUtils.isEmpty(ns)) {
            return true;
        }

        return !ns.contains(sourceName);
    }

    public static boolean isAdHostAllowed(String sourceName, String adId) {
        if (!isAdHostSwitchOn()) {
            return false;
        }

        if (!isAdHostSourceAllowed(sourceName)) {
            return false;
        }

        if (TextUtils.isEmpty(adId)) {
            return false;
        }

        String naids = getAdHostAdId();
        if (TextUtils.isEmpty(naids)) {
            return true;
        }

        return !naids.contains(adId);
    }

    public static boolean isDeviceAdAllowed(String sourceName, String adId) {
        if (!isDeviceSwitchOn()) {
            return false;
        }
        if (!isDeviceSourceAllowed(sourceName)) {
            return false;
        }

        if (TextUtils.isEmpty(adId)) {
            return false;
        }

        String naids = getDeviceAdId();
        if (TextUtils.isEmpty(naids)) {
            return true;
        }

        return !naids.contains(adId);
    }

    public static boolean isDeviceSourceAllowed(String sourceName) {
        if (!isDeviceSwitchOn()) {
            return false;
        }
        if (TextUtils.isEmpty(sourceName)) {
            return false;
        }

        String ns = getDeviceSource();
        if (TextUtils.isEmpty(ns)) {
            return true;
        }

        return !ns.contains(sourceName);
    }

    /**
     * Missing or unparsable values fall back to 1, so the switch is on unless the key holds
     * another integer; "0" or "2" turns it off.
     */
    public static boolean isCtaSwitchOn() {
        return getIntConfig("c.cta.e", 1) == 1;
    }

    public static boolean isAdHostSwitchOn() {
        return getIntConfig("a.h.e", 1) == 1;
    }

    public static boolean isDeviceSwitchOn() {
        return getIntConfig("c.d.e", 1) == 1;
    }

    /**
     * Follows the same steps as the other source checks: an empty or null source is refused, and
     * an empty block list admits all others.
     */
    public static boolean  isAdHostSourceAllowed(String sourceName) {
        if (!isAdHostSwitchOn()) {
            return false;
        }
        if (TextUtils.isEmpty(sourceName)) {
            return false;
        }

        String ns = getAdHostSource();
        if (TextUtils.isEmpty(ns)) {
            return true;
        }

        return !ns.contains(sourceName);
    }

    public static String getCtaSource() {
        return getConfigString("c.cta.n.s.source");
    }

    public static String getCatAdId() {
        return getConfigString("c.cat.n.s.a.i");
    }

    public static String getDeviceAdId() {
        return getConfigString("c.d.n.s.a.i");
    }

    public static String getDeviceSource() {
        return getConfigString("c.d.n.s.source");
    }

    public static String getAdHostAdId() {
        return getConfigString("a.h.n.s.a.i");
    }

    public static String getAdHostSource() {
        return getConfigString("a.h.n.s.source");
    }

    public static String getConfigString(String methodName) {
        return AppContext.getString("h_s_a_d_c.prop", methodName, "");
    }
}
