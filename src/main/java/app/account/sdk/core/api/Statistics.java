/*
 * Eager singleton: instance is created when the class loads, and getInstance always returns that
 * same object.
 */
package app.account.sdk.core.api;

/**
 * Process-wide holder of the account SDK's statistics.
 */
public class Statistics {

    public static final Statistics instance = new Statistics();

    public static Statistics getInstance() {
        return instance;
    }
}
