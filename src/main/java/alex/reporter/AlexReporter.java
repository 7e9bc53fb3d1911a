/*
 * Builds event Bundles and hands them to one static ReportListener; while no listener is set,
 * events are silently dropped. Named events go through reportEventWithFlag, which uses event code
 * 67240565, or through reportNamedEventFrom, which uses event code 67262581. Each puts the name
 * under name_s, adds the optional source and flag strings, then routes by key: an empty key calls
 * onEvent, and any other key calls onEventWithKey with the key as the source. setListener must run
 * before reporting, or the events are lost.
 */
package alex.reporter;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Alex 上报统一入口
 */
public class AlexReporter {
    public interface ReportListener {
        /**
         * 上报数据
         */
        void onEvent(int code, Bundle args);

        /**
         * 按 key 上报埋点数据
         */
        void onEventWithKey(String source, int code, Bundle args);
    }

    public static ReportListener listener;

    static {
        new HashMap<>();
    }

    /**
     * Rejects null, so a listener set through this method can be replaced but not cleared.
     */
    public static void setListener(ReportListener l) {
        if (l == null) {
            throw new IllegalArgumentException("ProxyAlexReporter can not be empty");
        }
        listener = l;
    }

    public static void reportEvent(String key, String k) {
        reportEventFrom(key, k, null);
    }

    public static void reportEventFrom(String key, String s, String fromSource) {
        reportEventWithFlag(key, s, fromSource, null);
    }

    public static ReportListener getListener() {
        return listener;
    }

    /**
     * 通过默认 key 上报一个 Bundle
     */
    public static void reportBundle(Bundle args) {
        if (listener != null) {
            listener.onEvent(67240565, args);
        }
    }

    /**
     * Does nothing for a null or empty event name. Example: key "", eventName "open", fromSource
     * "" and flag "x" give the Bundle {name_s=open, flag_s=x}, which goes to onEvent with code
     * 67240565. Empty source and flag strings are left out rather than stored as empty values.
     */
    public static void reportEventWithFlag(String key, String eventName, String fromSource, String flag) {
        if (!TextUtils.isEmpty(eventName)) {
            Bundle args = new Bundle();
            args.putString("name_s", eventName); // Event Name
            if (!TextUtils.isEmpty(fromSource)) {
                args.putString("from_source_s", fromSource);
            }

            if (!TextUtils.isEmpty(flag)) {
                args.putString("flag_s", flag);
            }

            if (TextUtils.isEmpty(key)) {
                reportBundle(args);
            } else {
                reportBundleTo(key, args);
            }
        }
    }

    /**
     * 按指定 key 上报一个 Bundle
     */
    public static void reportBundleTo(String key, Bundle bundle) {
        if (listener != null) {
            listener.onEventWithKey(key, 67240565, bundle);
        }
    }

    //----------------------------------------支持独立上报埋点事件---------------------------------------

    public static void reportNamedEvent(String key, String eventName) {
        reportNamedEventFrom(key, eventName, null);
    }

    /**
     * Builds the same Bundle shape as reportEventWithFlag without the flag, but sends it with code
     * 67262581, so these events stay separate from the other path.
     */
    public static void reportNamedEventFrom(String key, String eventName, String fromSource) {
        if (!TextUtils.isEmpty(eventName)) {
            Bundle args = new Bundle();
            args.putString("name_s", eventName); // Event Name
            if (!TextUtils.isEmpty(fromSource)) {
                args.putString("from_source_s", fromSource);
            }

            if (TextUtils.isEmpty(key)) {
                reportDefaultBundle(args);
            } else {
                reportBundleWithSource(key, args);
            }
        }
    }

    /**
     * 独立的上报接口，按指定 key 上报
     */
    public static void reportBundleWithSource(String key, Bundle bundle) {
        if (listener != null) {
            listener.onEventWithKey(key, 67262581, bundle);
        }
    }

    /**
     * 独立的上报接口，使用默认 key 上报
     */
    public static void reportDefaultBundle(Bundle args) {
        if (listener != null) {
            listener.onEvent(67262581, args);
        }
    }
}
