/*
 * Provides one lazily created executor that runs tasks either on a fixed pool of four named worker
 * threads or on the Android main thread through a lazily created Handler. The static mainExecutor
 * and workerExecutor adapt postToMain and executeOnWorker to the Executor interface, resolving the
 * singleton on every call. runOnMain runs inline when already on the main thread, whereas
 * postToMain and mainExecutor always enqueue.
 */
package app.ads.core2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步任务执行器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class AdsTaskExecutor {

	/**
	 * 在主线程执行 runnable
	 */
	@NonNull
	public static final Executor mainExecutor = runnable -> AdsTaskExecutor.getInstance().postToMain(runnable);

	/**
	 * 在工作线程执行 runnable
	 */
	@NonNull
	public static final Executor workerExecutor = runnable -> AdsTaskExecutor.getInstance().executeOnWorker(runnable);

	/**
	 * 单例实例，延迟创建，采用双重检查加锁。
	 */
	@Nullable
	public static volatile AdsTaskExecutor instance;

	@NonNull
	public static Executor getMainExecutor() {
		return mainExecutor;
	}

	/**
	 * 异步任务执行池线程
	 */
	@NonNull
	public final ExecutorService workerPool;

	/**
	 * 异步任务主线程 Handler
	 */
	@Nullable
	public volatile Handler mainHandler;

	/**
	 * handler 锁对象，在加锁的时候，需要使用它。
	 */
	public final Object handlerLock = new Object();

	/**
	 * 创建 Handler，尽可能创建异步 Handler。
	 * @param looper Looper 用于发送事件和执行队列。
	 * @return Handler
	 */
	@SuppressLint("ObsoleteSdkInt")
	public static Handler createHandler(@NonNull Looper looper) {
		// On API 28 and later the public factory yields an asynchronous Handler, whose messages
		// are not held back by synchronization barriers in the main queue.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return Handler.createAsync(looper);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				// Below API 28 the async-capable constructor is hidden, so it is reached by
				// reflection; if lookup or access fails, a plain synchronous Handler is returned
				// instead.
				Constructor<Handler> ctor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
				return ctor.newInstance(looper, null, true);
			} catch (IllegalAccessException | InstantiationException | NoSuchMethodException ignored) {
				// fall through to a plain Handler below
			} catch (InvocationTargetException e) {
				return new Handler(looper);
			}
		}
		return new Handler(looper);
	}

	/**
	 * 返回一个单例实例。
	 * This is an thread-safe singleton initialization.
	 *
	 * @return 一个单例任务执行器实例。
	 */
	@NonNull
	public static AdsTaskExecutor getInstance() {
		// Fast path without locking; the field is volatile, so a thread that sees it non-null also
		// sees a fully constructed instance.
		if (instance != null) {
			return instance;
		}
		synchronized(AdsTaskExecutor.class) {
			// The second check inside the lock stops two racing threads from each creating an
			// executor with its own four-thread pool.
			if (instance == null) {
				instance = new AdsTaskExecutor();
			}
		}
		return instance;
	}

	/**
	 * 无参构造函数，创建固定 4 个线程的工作线程池。
	 */
	public AdsTaskExecutor() {
		workerPool = Executors.newFixedThreadPool(4, new ThreadFactory() {
			private final AtomicInteger counter = new AtomicInteger(0);

			@Override
			public Thread newThread(Runnable runnable) {
				Thread t = new Thread(runnable);
				// The counter starts at 0, so threads are named ads_worker_0, ads_worker_1 and so
				// on; if a pool thread dies, its replacement takes the next number, for example
				// ads_worker_4.
				t.setName(String.format(Locale.CHINA, "ads_worker_%d", counter.getAndIncrement()));
				return t;
			}
		});
	}

	/**
	 * 判断当前线程是否为主线程
	 * @return 判断 true 是主线程运行，false 不是主线程运行。
	 */
	public boolean isMainThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	/**
	 * 在线程池分配的工作线程上执行任务。
	 *
	 * @param runnable 要执行的任务
	 */
	public void executeOnWorker(@NonNull Runnable runnable) {
		com.google.common.base.Preconditions.checkNotNull(runnable);
		workerPool.execute(runnable);
	}

	/**
	 * 在主线程执行任务：当前已在主线程时直接执行，否则投递到主线程。
	 * @param runnable 要执行的任务
	 */
	public void runOnMain(@NonNull Runnable runnable) {
		com.google.common.base.Preconditions.checkNotNull(runnable);
		if (isMainThread()) {
			runnable.run();
		} else {
			postToMain(runnable);
		}
	}

	/**
	 * 将代码放入主线程上的消息队列中，以便按顺序运行。
	 * @param runnable 要执行的任务
	 */
	public void postToMain(@NonNull Runnable runnable) {
		com.google.common.base.Preconditions.checkNotNull(runnable);
		getMainHandler().post(runnable);
	}

	/**
	 * 获取 Handler
	 * @return Handler
	 */
	@CheckResult
	@NonNull
	public final Handler getMainHandler() {
		if (mainHandler == null) {
			// Same double-checked pattern as getInstance, guarded by handlerLock, so only one
			// Handler is bound to the main Looper.
			synchronized(handlerLock) {
				if (mainHandler == null) {
					mainHandler = createHandler(Looper.getMainLooper());
				}
			}
		}
		return mainHandler;
	}

}
