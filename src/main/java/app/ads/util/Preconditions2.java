package app.ads.util;

import java.util.IllegalFormatException;

/**
 * 精简的Preconditions类，用于检查参数
 */
public final class Preconditions2 {

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     */
    public static void checkNotNull(Object reference) {
        // The trailing empty-string argument is passed as a format arg; the template has no
        // specifiers, so the message is used as written.
        checkNotNull(reference, true, "Object can not be null.", "");
    }

    /**
     * Returns true when reference is non-null; on null, throws NullPointerException if
     * throwOnFailure, otherwise returns false. The message is built only on the null path.
     */
    public static boolean checkNotNull(Object reference, boolean throwOnFailure, String errorMessageTemplate, Object... errorMessageArgs) {
        if (reference == null) {
            String errorMessage = format(errorMessageTemplate, errorMessageArgs);

            if (throwOnFailure) {
                throw new NullPointerException(errorMessage);
            }

            return false;
        }

        return true;
    }

    /**
     * Formatting for the message in the exceptions.
     */
    public static String format(String template, Object... args) {
        // A null template becomes the text "null" rather than failing inside String.format.
        template = String.valueOf(template); // null -> "null"

        try {
            return String.format(template, args);
        } catch (IllegalFormatException e) {
            // A malformed template or mismatched args falls back to the unformatted template
            // instead of throwing.
            return template;
        }
    }
}
