/*
 * Turns each listener callback into one analytics event through AdEventLogger.logAdEvent. That
 * method stores the position as name_s, the extra detail as container_s, the callback name as
 * action_s, the ad type as category_s, the unit ID as ad_unit_s and the caller's type string as
 * type_s. Most callbacks send the requester's position, ad type label and unit ID with a null
 * detail; the failure, show and type-mismatch callbacks fill the slots differently.
 */
package app.ads.core2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.core.AdLoader2;
import app.ad.core.model.AdRequestGuard;

/**
 * Registered first by the static block of AdRequestListener.ListenerRegistry, so forEachListener
 * always visits it.
 */
public final class LoggingAdListener implements AdRequestListener {

	@Override
	public void onStartGetCachedAd(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {
		// The callback name is a literal string, so renaming the method does not change the logged
		// action_s value.
		AdEventLogger.instance
				.logAdEvent(requester.getPosition(), null, "onStartGetCachedAd", requester.getAdType().getLabel(), requester.getUnitId(), type);
	}

	@Override
	public void onCachedAdTypeNotMatchExpectedAdType(@NonNull AdLoader2<? extends AdRequestGuard> cachedAdRequester, @NonNull AdLoader2<? extends AdRequestGuard> expectedAdRequester, @NonNull String type) {
		// Both requesters are packed into single fields; for example, positions A and B give
		// name_s "cachedPosition: A, expectedPosition: B". The ad types here go in through string
		// conversion of getAdType(), not getLabel().
		AdEventLogger.instance.logAdEvent("cachedPosition: " + cachedAdRequester.getPosition() + ", expectedPosition: " + expectedAdRequester.getPosition(), null,
				"onCachedAdTypeNotMatchExpectedAdType", "cachedAdType: " + cachedAdRequester.getAdType() + ", expectedAdType: " + expectedAdRequester.getAdType(),
				"cachedAdPositionId: " + cachedAdRequester.getUnitId() + ", expectedAdPositionId: " + expectedAdRequester.getUnitId(), type);
	}

	@Override
	public void onStartRequest(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {
		AdEventLogger.instance.logAdEvent(requester.getPosition(), null, "onStartRequest", requester.getAdType().getLabel(), requester.getUnitId(), type);
	}

	@Override
	public void onRequestFailure(@NonNull AdLoader2<? extends AdRequestGuard> requester, @Nullable Throwable failure, @NonNull String type) {
		// String.valueOf writes the throwable's toString into container_s, and a null failure
		// becomes the text "null" rather than a missing value.
		AdEventLogger.instance
				.logAdEvent(requester.getPosition(), String.valueOf(failure), "onRequestFailure", requester.getAdType().getLabel(), requester.getUnitId(), type);
	}

	@Override
	public void onRequestResponse(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull AdRequestGuard ad, @NonNull String type) {
		AdEventLogger.instance
				.logAdEvent(requester.getPosition(), null, "onRequestResponse", requester.getAdType().getLabel(), requester.getUnitId(), type);
	}

	@Override
	public void onAdStartShow(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull AdRequestGuard ad, @NonNull String type) {
		// The ad's source tag, not an error, fills container_s here and in onAdDisplayed.
		AdEventLogger.instance
				.logAdEvent(requester.getPosition(), ad.getSourceTag(), "onAdStartShow", requester.getAdType().getLabel(), requester.getUnitId(), type);
	}

	@Override
	public void onAdDisplayed(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull AdRequestGuard ad, @NonNull String type) {
		AdEventLogger.instance
				.logAdEvent(requester.getPosition(), ad.getSourceTag(), "onAdDisplayed", requester.getAdType().getLabel(), requester.getUnitId(), type);
	}

	@Override
	public void onStartQueryCachedAd(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {
		AdEventLogger.instance.logAdEvent(requester.getPosition(), null, "onStartQueryCachedAd", requester.getAdType().getLabel(), requester.getUnitId(), type);
	}

	@Override
	public void onCachedAdAbsent(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {
		AdEventLogger.instance.logAdEvent(requester.getPosition(), null, "onCachedAdAbsent", requester.getAdType().getLabel(), requester.getUnitId(), type);
	}

	@Override
	public void onCachedOnResponseAdPresent(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {
		AdEventLogger.instance
				.logAdEvent(requester.getPosition(), null, "onCachedOnResponseAdPresent", requester.getAdType().getLabel(), requester.getUnitId(), type);
	}

	@Override
	public void onStartSubmitAdRequest(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {
		AdEventLogger.instance.logAdEvent(requester.getPosition(), null, "onStartSubmitAdRequest", requester.getAdType().getLabel(), requester.getUnitId(), type);
	}

	@Override
	public void onCachedOnStartAdPresent(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {
		AdEventLogger.instance.logAdEvent(requester.getPosition(), null, "onCachedOnStartAdPresent", requester.getAdType().getLabel(), requester.getUnitId(), type);
	}

	@Override
	public void onCachedOnResponseAdInvalid(@NonNull AdLoader2<? extends AdRequestGuard> requester, @NonNull String type) {
		AdEventLogger.instance
				.logAdEvent(requester.getPosition(), null, "onCachedOnResponseAdInvalid", requester.getAdType().getLabel(), requester.getUnitId(), type);
	}

}
