/*
 * Builds threads with the executor's default factory and gives each one the same fixed name, so
 * all threads from one factory share that name.
 */
package app.exec;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String threadName;

    public NamedThreadFactory(String threadName) {
        this(threadName, 0);
    }

    public NamedThreadFactory(String threadName, int priority) {
        this.threadName = threadName;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The default factory makes non-daemon threads at normal priority in the current thread
        // group; only the name is replaced.
        final Thread t = defaultFactory.newThread(runnable);
        t.setName(threadName);
        return t;
    }
}
