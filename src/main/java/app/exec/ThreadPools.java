/*
 * Creates thread pools whose waiting queue holds ten tasks, with SilentRejectHandler receiving any
 * task that fits neither a thread nor the queue.
 */
package app.exec;

import app.hulk.core.SilentRejectHandler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    public static final ThreadPoolExecutor backgroundPool =
            createPool("hulk-strategy-background", 2, 20);

    /**
     * ThreadPoolExecutor adds threads past coreSize only once the queue is full. For
     * backgroundPool, two threads run while up to ten tasks wait, then threads are added up to
     * twenty. The zero keep-alive lets extra idle threads exit at once.
     */
    public static ThreadPoolExecutor createPool(String poolName, int coreSize, int maxThreads) {
        return new ThreadPoolExecutor(coreSize, maxThreads, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(10), new NamedThreadFactory(poolName), new SilentRejectHandler());
    }

}
