/*
 * Creates its instance through create on the first get and returns that same object on every later
 * get; get is synchronized, so concurrent first calls run create only once.
 */
package support.util;

/** A lazily created single instance. */
public abstract class Singleton<T> {
    private T instance;

    public abstract T create();

    public final synchronized T get() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }
}
