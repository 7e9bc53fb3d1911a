/*
 * Callback interface for server error codes, each with a context and a message, plus a reset
 * notification.
 */
package app.account.sdk.core.api;

import android.content.Context;

/**
 * Told of every error code the account server answers with.
 */
public interface Uploader {

    void reportError(Context context, int code, String message);

    void onReset();
}
