/*
 * Adapts the core loader's reward-ad success and failure callbacks to the two functions passed to
 * AdLoader2.loadRewardAd. Success forwards the ad and its AdCallback unchanged; failure reduces
 * the throwable to a message string.
 */
package app.ads.loader2;

import ads.mediation.wrapper.InterstitialAdWrapper;
import app.ads.core.AdCallback;
import app.ads.core.AdLoadCallback;
import app.ads.core.AdLoader2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class RewardLoadCallback implements AdLoadCallback<InterstitialAdWrapper> {
    public final String adPositionId;
    public final Function2<InterstitialAdWrapper, AdCallback, Unit> onLoadSuccess;
    public final Function1<String, Unit> onLoadFail;

    public RewardLoadCallback(String adPositionId, Function2<? super InterstitialAdWrapper, ? super AdCallback, Unit> onLoadSuccess,
                       Function1<? super String, Unit> onLoadFail) {
        this.adPositionId = adPositionId;
        // These casts only narrow the wildcard function types; because of erasure, no check runs
        // here.
        this.onLoadSuccess = (Function2<InterstitialAdWrapper, AdCallback, Unit>) onLoadSuccess;
        this.onLoadFail = (Function1<String, Unit>) onLoadFail;
    }

    @Override
    public void onSuccess(AdLoader2<InterstitialAdWrapper> requester, InterstitialAdWrapper ad, AdCallback reporter) {
        Intrinsics.checkParameterIsNotNull(requester, "requester");
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(reporter, "reporter");

        onLoadSuccess.invoke(ad, reporter);
    }

    @Override
    public void onFailure(AdLoader2<InterstitialAdWrapper> requester, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(requester, "requester");

        String message;
        // Example: a null throwable, or a message of null, becomes an empty string, so onLoadFail
        // never receives null. This matters because the no-op failure actions throw on null.
        if (throwable == null || (message = throwable.getMessage()) == null) {
            message = "";
        }
        onLoadFail.invoke(message);
    }

}
