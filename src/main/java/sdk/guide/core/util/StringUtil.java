/*
 * trim drops every char up to U+0020, so tabs and newlines count as blank too.
 */
package sdk.guide.core.util;

/**
 * Text checks of the guide screens.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** True for null, empty or only whitespace. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
