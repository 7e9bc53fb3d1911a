/*
 * A single callback with success or failure; no error detail comes with it.
 */
package network.callback;

/** Told whether a piece of the app's start finished well. */
public interface ResultListener {
    void onResult(boolean success);
}
