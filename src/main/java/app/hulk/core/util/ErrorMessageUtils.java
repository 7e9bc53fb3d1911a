/*
 * Joins tag and detail with one colon; a null part becomes "null", e.g. format("kwn", null) gives
 * "kwn:null".
 */
package app.hulk.core.util;

/**
 * Builds the failure text an adapter passes with its error: the adapter's source tag, then the
 * network's detail, e.g. "kwn:(40003,no ad)".
 */
public class ErrorMessageUtils {

    public static String format(String tag, String detail) {
        return tag + ":" + detail;
    }
}
