/*
 * Lazily creates one shared executor that holds a background-priority thread pool and a started
 * HandlerThread. submit hands tasks to the pool and returns null instead of throwing when the pool
 * is full.
 */
package app.concurrent;

import android.os.HandlerThread;
import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务执行器
 */
public final class TaskExecutor {

    public BlockingQueue<Runnable> workQueue = null;
    public ThreadPoolExecutor threadPool = null;
    public static volatile TaskExecutor instance;

    public HandlerThread handlerThread;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public TaskExecutor() {
        workQueue = new LinkedBlockingQueue<>(8);
        // With 5 core threads, at most 16 threads and an 8-slot queue, tasks first fill 5 threads,
        // then the queue, then up to 11 more threads. With 16 busy and 8 queued, the 25th task is
        // rejected. Idle extra threads end after 30 s.
        threadPool = new ThreadPoolExecutor(5, 16, 30L, TimeUnit.SECONDS,
                workQueue, new PriorityThreadFactory("thread-pool", Process.THREAD_PRIORITY_BACKGROUND));

        // 初始化一个 Looper 线程
        handlerThread = new HandlerThread("xtp");
        handlerThread.start();
    }

    public Future<?> submit(Runnable task) {
        try {
            return threadPool.submit(task);
        } catch (RejectedExecutionException e) {
        }
        return null;
    }

    /**
     * 获取共享的 Looper 线程
     */
    public static HandlerThread getHandlerThread() {
        return getInstance().handlerThread;
    }
}
