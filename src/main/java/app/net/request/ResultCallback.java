/*
 * Asynchronous result handler. onSuccess can receive a null result when the parser returns null.
 */
package app.net.request;

public interface ResultCallback<T> {
    void onSuccess(NetworkResult<T> result);

    void onError(Exception e);
}
