/*
 * Turns optional text into an Optional<Double>: null, empty or unparsable input gives absent
 * instead of an exception.
 */
package app.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.common.base.Optional;
import com.google.common.base.Strings;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class DoubleParser {
    @NonNull
    public static Optional<Double> parseDouble(@Nullable String str) {
        if (Strings.isNullOrEmpty(str)) {
            return Optional.absent();
        }
        try {
            // Double.parseDouble trims surrounding whitespace, so " 2.5 " gives 2.5; "NaN" and
            // "1e3" parse as well.
            return Optional.of(Double.parseDouble(str));
        } catch (NumberFormatException e) {
            return Optional.absent();
        }
    }
}
