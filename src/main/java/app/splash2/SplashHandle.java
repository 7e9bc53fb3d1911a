/*
 * A single close action, which SplashRegistry invokes on every registered handle.
 */
package app.splash2;

public interface SplashHandle {
    void close();
}
