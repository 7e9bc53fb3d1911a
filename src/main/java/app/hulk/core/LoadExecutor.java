/*
 * Shares one thread pool for load tasks, sized from the processor count, with a bounded queue;
 * tasks that overflow it are dropped without notice.
 */
package app.hulk.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 加载任务使用的线程池
 */
public class LoadExecutor {

    /**
     * The pool keeps CPU_COUNT core threads. Further tasks queue up to 128, and only when the
     * queue is full does the pool add threads, up to 2 × CPU_COUNT + 1; extra threads exit after 1
     * second idle. With 4 processors, 4 running, 128 queued and 5 extra threads take 137 tasks, so
     * the 138th is discarded without error.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * 线程池中最大线程数量
     */
    public static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;

    /**
     * 工作队列
     */
    public static final LinkedBlockingQueue< Runnable > workQueue = new LinkedBlockingQueue<>(128);

    /**
     * 线程创建工程
     */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger();

        @Override
        public final Thread newThread(Runnable runnable) {
            // The atomic counter gives each new thread its own numeric suffix, even when threads
            // are created at the same time.
            return new Thread(runnable, "hulk load" + counter.getAndIncrement());
        }
    };

    /**
     * 任务执行者
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CPU_COUNT,
            MAX_POOL_SIZE,
            1, TimeUnit.SECONDS, // 存活时长
            workQueue,            // 工作队列
            threadFactory                    // 线程创建工程
            , new SilentRejectHandler()
    );


}
