/*
 * onError forwards to onFailure by default, so an implementation that overrides only onFailure
 * receives both kinds of failure.
 */
package com.sdk.core.net.request;

/**
 * Result of one account request, delivered on the main thread: onStart, then onSuccess or a
 * failure, then onFinish.
 */
public interface RequestCallback<T> {

    void onStart();

    void onSuccess(T result);

    default void onFailure(int code, String message) {
    }

    default void onError(int code, String message) {
        onFailure(code, message);
    }

    void onFinish();
}
