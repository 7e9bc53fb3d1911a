/*
 * Holds an error's code and message, plus optional detail and extra text.
 */
package app.hulk.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ErrorCode {

    @NonNull
    public String code;
    @NonNull
    public String message;
    @Nullable
    public String detail;
    @Nullable
    public String extra;

    /**
     * With this constructor, detail and extra stay null.
     */
    public ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode(String code, String message, String detail, String extra) {
        this.code = code;
        this.message = message;
        this.detail = detail;
        this.extra = extra;
    }

    /**
     * Leaves out detail and extra, so two errors that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "ErrorCode{" +
                "message='" + message + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
