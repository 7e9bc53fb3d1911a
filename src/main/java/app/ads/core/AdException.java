/*
 * Runtime exception holding an optional error code and message, built directly or from an
 * ErrorCode; getMessage and toString report those two fields.
 */
package app.ads.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hulk.core.ErrorCode;

import com.google.common.base.MoreObjects;

public class AdException extends RuntimeException {
    @Nullable
    public String code;
    @Nullable
    public String message;

    public AdException() {
    }

    /**
     * A null ErrorCode gives an exception with both fields null instead of failing.
     */
    public static AdException fromResponse(@Nullable ErrorCode errorCode) {
        if (errorCode == null) {
            return new AdException();
        }
        return new AdException(errorCode.code, errorCode.message);
    }

    /**
     * Returns the public message field; the constructors never pass a message to the superclass.
     */
    @Nullable
    @Override
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(AdException.class);
        helper.add("code", code);
        helper.add("message", message);
        return helper.toString();
    }

    public AdException(@Nullable String code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }
}
