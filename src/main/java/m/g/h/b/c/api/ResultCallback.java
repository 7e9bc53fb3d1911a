/*
 * Receives either a successful result or an error code and message, with optional data.
 */
package m.g.h.b.c.api;

import androidx.annotation.Nullable;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onError(int code, String msg, @Nullable T data);
}
