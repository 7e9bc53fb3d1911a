/*
 * Callers receive either onSuccess with the parsed value or onFailure with the code and message.
 */
package module.network.task.callback.base;

/** A task-server reply: its parsed body, or the error code and message. */
public interface RequestCallback<T> {
    void onSuccess(T ret);

    void onFailure(int errorCode, String message);
}
