package app.ads.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hulk.core.ErrorCode;

import m.k.b.a.c;

public class AdException extends RuntimeException {
    @Nullable
    public String code;
    @Nullable
    public String message;

    public AdException() {
    }

    public static AdException fromResponse(@Nullable ErrorCode errorCode) {
        if (errorCode == null) {
            return new AdException();
        }
        return new AdException(errorCode.code, errorCode.message);
    }

    @Nullable
    @Override
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        c.b helper = c.a(AdException.class);
        helper.a("code", code);
        helper.a("message", message);
        return helper.toString();
    }

    public AdException(@Nullable String code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }
}
