/*
 * Reads the property by reflection, looking up get(String, String) on each call with "" as the
 * default. A missing key and a reflection failure both return "".
 */
package device.props;

import android.content.Context;

import java.lang.reflect.Method;

/** A system property (android.os.SystemProperties, a hidden platform class), or "". */
public final class SystemProperties {
    public static String get(Context context, String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
