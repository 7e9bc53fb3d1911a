/*
 * Gives short names to bolts' UI-thread and background executors and forwards call straight to
 * Task.call, which runs the Callable on the given executor and returns a Task holding its result
 * or exception.
 */
package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import bolts.Task;

/**
 * Runs a Callable on an executor through bolts' Task.
 */
public class TaskExecutor {

    public static final Executor MAIN = Task.UI_THREAD_EXECUTOR;
    public static final Executor BACKGROUND = Task.BACKGROUND_EXECUTOR;

    public static <T> Task<T> call(Callable<T> callable, Executor executor) {
        return Task.call(callable, executor);
    }
}
