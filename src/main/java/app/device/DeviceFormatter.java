/*
 * Joins map entries as key=value pairs separated by ';', in the map's iteration order.
 */
package app.device;

import java.util.Map;

/** Writes device values as "key=value;key=value". */
public final class DeviceFormatter {
    public static String format(Map<String, String> values) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // The separator goes only between pairs: {a=1, b=2} gives "a=1;b=2", and an empty map
            // gives "".
            if (text.length() > 0) {
                text.append(';');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }
}
