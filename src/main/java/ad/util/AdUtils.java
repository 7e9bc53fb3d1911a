package ad.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 广告工具类
 * 提供广告相关的通用工具方法
 */
public class AdUtils {

    @SafeVarargs
    public static <T> ArrayList<T> asArrayList(T... ts) {
        if (ts == null || ts.length == 0) {
            // Returns null rather than an empty list when no elements are given.
            return null;
        }
        ArrayList<T> list = new ArrayList<>(ts.length);
        list.addAll(Arrays.asList(ts));
        return list;
    }

    /**
     * 用分隔符连接多个字符串
     */
    public static String join(String separator, String... strings) {
        if (strings == null || strings.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            // Null elements are appended as the text "null".
            builder.append(strings[i]);
            if (i != strings.length - 1) {
                builder.append(separator);
            }
        }

        return builder.toString();
    }

    /**
     * <pre>
     * AdUtils.isEmptyOrNull(null)     = true;
     * AdUtils.isEmptyOrNull("")       = true;
     * AdUtils.isEmptyOrNull("null")   = true;
     * AdUtils.isEmptyOrNull(" ")      = false;
     * AdUtils.isEmptyOrNull("hello")  = false;
     * </pre>
     *
     * @param cs input
     * @return true if null or empty or "null"
     */
    public static boolean isEmptyOrNull(String cs) {
        // The "null" match ignores case, so "NULL" counts as empty too; whitespace does not.
        return TextUtils.isEmpty(cs) || "null".equalsIgnoreCase(cs);
    }

}
