/*
 * Supplies one shared cached thread pool, which creates threads on demand and reuses idle ones,
 * for the binders' background work.
 */
package app.push;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {

    public static ExecutorService executor;

    static {
        executor = Executors.newCachedThreadPool();
    }

    public static ExecutorService getExecutor() {
        return executor;
    }
}
