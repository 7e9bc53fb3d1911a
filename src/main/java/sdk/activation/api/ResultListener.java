/*
 * A callback for a successful activation.
 */
package sdk.activation.api;

/**
 * Told on the main thread that an activation succeeded (true when the referrer triggered it).
 */
public interface ResultListener {

    void onResult(boolean isReferrer);
}
