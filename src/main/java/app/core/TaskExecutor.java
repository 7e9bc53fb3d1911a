/*
 * Lazily created, process-wide holder of a string-keyed download-task map and a pool of four
 * threads. Init.getInstance builds it once, using double-checked locking on lock.
 */
package app.core;

import java.util.HashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    public static final Object lock = new Object();
    public static TaskExecutor instance;
    public static final Init initHolder = new Init((byte) 0);
    public static final Object queueLock = new Object();
    public final HashMap<String, DownloadTask> tasks;
    public final ThreadPoolExecutor executor;


    public TaskExecutor() {
        this.tasks = new HashMap();
        // Core and maximum sizes are both 4 and the queue is unbounded, so at most four tasks run
        // while the rest wait in priority order; queued tasks must therefore be Comparable.
        this.executor = new ThreadPoolExecutor(4, 4, 1L, TimeUnit.SECONDS, new PriorityBlockingQueue());
    }

    public TaskExecutor(byte marker) {
        this();
    }

    public static final TaskExecutor getInstance() {
        return instance;
    }

    public static final Object getLock() {
        return lock;
    }

    public static final void setInstance(TaskExecutor executor) {
        instance = executor;
    }

    public static final class Init {
        /**
         * The second null check, made under the lock, stops two threads that both saw null from
         * each creating an executor.
         */
        public static TaskExecutor getInstance() {
            if (TaskExecutor.getInstance() == null) {
                synchronized (TaskExecutor.getLock()) {
                    if (TaskExecutor.getInstance() == null) {
                        TaskExecutor.setInstance(new TaskExecutor((byte) 0));
                    }
                }
            }

            return TaskExecutor.getInstance();
        }

        public Init() {
        }

        public Init(byte marker) {
            this();
        }
    }
}
