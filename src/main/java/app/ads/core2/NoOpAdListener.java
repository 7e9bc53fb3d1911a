/*
 * Implements every AdRequestListener callback with an empty body, so passing it an event has no
 * effect.
 */
package app.ads.core2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.core.AdLoader2;
import app.ad.core.model.AdRequestGuard;

/**
 * Registered second in the shared listener registry, after LoggingAdListener; iterating the
 * registry visits it, but nothing observable happens on its turn.
 */
public final class NoOpAdListener implements AdRequestListener {

	/**
	 * Each empty body accepts its non-null arguments and returns at once; nothing is stored, so
	 * this listener keeps no references to requesters or ads.
	 */
	@Override
	public void onStartGetCachedAd(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {

	}

	@Override
	public void onCachedAdTypeNotMatchExpectedAdType(@NonNull AdLoader2<? extends AdRequestGuard> cachedAdRequester, @NonNull AdLoader2<? extends AdRequestGuard> expectedAdRequester, @NonNull String type) {

	}

	@Override
	public void onStartRequest(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {

	}

	@Override
	public void onRequestFailure(@NonNull AdLoader2<? extends AdRequestGuard> requester, @Nullable Throwable failure, @NonNull String type) {

	}

	@Override
	public void onRequestResponse(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull AdRequestGuard ad, @NonNull String type) {

	}

	@Override
	public void onAdStartShow(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull AdRequestGuard ad, @NonNull String type) {

	}

	@Override
	public void onAdDisplayed(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull AdRequestGuard ad, @NonNull String type) {

	}

	@Override
	public void onStartQueryCachedAd(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {

	}

	@Override
	public void onCachedAdAbsent(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {

	}

	@Override
	public void onCachedOnResponseAdPresent(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {

	}

	@Override
	public void onStartSubmitAdRequest(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {

	}

	@Override
	public void onCachedOnStartAdPresent(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {

	}

	@Override
	public void onCachedOnResponseAdInvalid(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {

	}

}
