/*
 * Runs logging work on a small pool built by a helper that pairs a named thread factory with a
 * rejection policy that drops tasks silently.
 */
package app.hulk.core;

import app.exec.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoggerExecutor {

    /**
     * 2 core threads, 10 queue slots and up to 18 extra threads accept 30 tasks at once; a 31st is
     * discarded. With zero keep-alive, extra threads end as soon as they go idle.
     */
    public static final ThreadPoolExecutor executor = createExecutor(
            "hulk-logger-background",
            2,
            20
    );


    public static ThreadPoolExecutor createExecutor(String threadPoolName, int coreSize, int maxSize) {
        return new ThreadPoolExecutor(coreSize, maxSize, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(10),// 大于等于核心线程数，会放入队列
                new NamedThreadFactory(threadPoolName),
                new SilentRejectHandler());// 拒绝策略：队列和线程数都打满时静默丢弃任务
    }


}
