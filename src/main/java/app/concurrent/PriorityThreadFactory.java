/*
 * Creates threads named "<name>-<n>", with n counting from 0 per factory, that set their own Linux
 * priority to the configured value when they start and before they run the task.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 可定制优先级的线程工厂
 */
public class PriorityThreadFactory implements ThreadFactory {
    public final AtomicInteger threadNumber = new AtomicInteger();
    public final String name;
    public final int priority;

    public PriorityThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public static int getPriority(PriorityThreadFactory factory) {
        return factory.priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        // 线程启动时设置优先级
        Thread t = new Thread(r, name + "-" + threadNumber.getAndIncrement()) {
            @Override
            public void run() {
                // setThreadPriority(int) applies to the calling thread, so it is called here on
                // the new thread and not in newThread, which runs on the creating thread.
                android.os.Process.setThreadPriority(PriorityThreadFactory.getPriority(PriorityThreadFactory.this));
                super.run();
            }
        };

        return t;
    }
}
