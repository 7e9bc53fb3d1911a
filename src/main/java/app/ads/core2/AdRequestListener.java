/*
 * Defines the callbacks an ad loader fires as it queries its cache, requests, receives, fails and
 * shows ads, and keeps a process-wide registry of listeners. The registry starts with a
 * LoggingAdListener followed by a NoOpAdListener. forEachListener hands each registered listener,
 * in registration order, to a caller-supplied consumer under the same lock that register takes.
 */
package app.ads.core2;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.AdLoader2;
import app.ad.core.model.AdRequestGuard;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface AdRequestListener {

	/**
	 * Interface fields are implicitly public static final, so this one registry instance is shared
	 * as AdRequestListener.registry.
	 */
	ListenerRegistry registry = new ListenerRegistry();

	class ListenerRegistry {

		/**
		 * Static, so every registry instance works on the same list; all access locks the list
		 * itself because ArrayList is not thread-safe.
		 */
		public static final List<AdRequestListener> listeners = new ArrayList<>();

		static {
			// Registration order is iteration order, so the logging listener sees each event
			// before the no-op listener and before any listener registered later.
			register(new LoggingAdListener());
			register(new NoOpAdListener());
		}

		/**
		 * 对所有已注册的广告监听器执行某个操作，遍历时对监听器列表加锁。
		 * @param consumer 消费者
		 */
		@AnyThread
		public void forEachListener(@NonNull Consumer<AdRequestListener> consumer) {
			// The lock is held while every consumer runs, so a register call from another thread
			// waits until the walk ends; a consumer must not call register itself, because the
			// lock is reentrant and the added element makes the ArrayList iterator throw
			// ConcurrentModificationException.
			synchronized(listeners) {
				for (AdRequestListener listener : listeners) {
					consumer.accept(listener);
				}
			}
		}

		/**
		 * 注册广告监听器
		 * @param listener 广告监听器
		 */
		@AnyThread
		public static void register(@NonNull AdRequestListener listener) {
			synchronized(listeners) {
				listeners.add(listener);
			}
		}

	}


	/**
	 * 开始获取缓存的广告
	 * @param requester 广告请求发起者
	 */
	void onStartGetCachedAd(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type);

	/**
	 * 缓存广告的类型与期望获取的广告类型不符合
	 * @param cachedAdRequester 缓存广告的请求发起者
	 * @param expectedAdRequester 期望广告的请求发起者
	 */
	void onCachedAdTypeNotMatchExpectedAdType(@NonNull AdLoader2<? extends AdRequestGuard> cachedAdRequester, @NonNull AdLoader2<? extends AdRequestGuard> expectedAdRequester, @NonNull String type);

	/**
	 * 开始请求广告
	 * @param requester 广告请求发起者
	 */
	void onStartRequest(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type);

	/**
	 * 请求广告失败
	 * @param failure Throwable
	 * @param requester 广告请求发起者
	 */
	void onRequestFailure(@NonNull AdLoader2<? extends AdRequestGuard> requester, @Nullable Throwable failure, @NonNull String type);

	/**
	 * 请求广告成功后，获得响应的广告
	 * @param requester 广告请求发起者
	 * @param ad 广告
	 */
	void onRequestResponse(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull AdRequestGuard ad, @NonNull String type);

	/**
	 * 广告开始展示时
	 * @param requester 广告请求发起者
	 * @param ad 广告
	 */
	void onAdStartShow(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull AdRequestGuard ad, @NonNull String type);

	/**
	 * 广告已展示时
	 * @param requester 广告请求发起者
	 * @param ad 广告
	 */
	void onAdDisplayed(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull AdRequestGuard ad, @NonNull String type);

	/**
	 * 开始查询缓存的广告
	 * @param requester 广告请求发起者
	 */
	void onStartQueryCachedAd(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type);

	/**
	 * The type string on every callback is passed through unchanged; the logging listener records
	 * it as the type_s field.
	 */
	void onCachedAdAbsent(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type);

	void onCachedOnResponseAdPresent(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type);

	void onStartSubmitAdRequest(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type);

	void onCachedOnStartAdPresent(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type);

	void onCachedOnResponseAdInvalid(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type);

}
