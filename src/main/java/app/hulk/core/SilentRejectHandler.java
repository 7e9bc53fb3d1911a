/*
 * Drops tasks that a full pool rejects, without throwing, so the caller gets no sign that the task
 * never ran.
 */
package app.hulk.core;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 空实现的拒绝策略
 */
public class SilentRejectHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

    }
}
