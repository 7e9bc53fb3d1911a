/*
 * Adapts the core loader's splash-ad success and failure callbacks to the two functions passed to
 * AdLoader2.loadSplashAd. Success forwards the banner and its AdCallback unchanged; failure
 * reduces the throwable to a message string.
 */
package app.ads.loader2;

import ads.mediation.wrapper.BannerAdWrapper;
import app.ads.core.AdCallback;
import app.ads.core.AdLoadCallback;
import app.ads.core.AdLoader2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SplashLoadCallback implements AdLoadCallback<BannerAdWrapper> {
    public final String adPositionId;
    public final Function2<BannerAdWrapper, AdCallback, Unit> onLoadSuccess;
    public final Function1<String, Unit> onLoadFail;

    public SplashLoadCallback(String adPositionId, Function2<? super BannerAdWrapper, ? super AdCallback, Unit> onLoadSuccess,
                       Function1<? super String, Unit> onLoadFail) {
        this.adPositionId = adPositionId;
        this.onLoadSuccess = (Function2<BannerAdWrapper, AdCallback, Unit>) onLoadSuccess;
        // These casts only narrow the wildcard function types; because of erasure, no check runs
        // here.
        this.onLoadFail = (Function1<String, Unit>) onLoadFail;
    }

    @Override
    public void onSuccess(AdLoader2<BannerAdWrapper> requester, BannerAdWrapper ad, AdCallback reporter) {
        Intrinsics.checkParameterIsNotNull(requester, "requester");
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(reporter, "reporter");

        onLoadSuccess.invoke(ad, reporter);
    }

    @Override
    public void onFailure(AdLoader2<BannerAdWrapper> requester, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(requester, "requester");

        String message;
        // Example: a null throwable, or one whose getMessage returns null, yields an empty string.
        // The caller's onLoadFail therefore never receives null.
        if (throwable == null || (message = throwable.getMessage()) == null) {
            message = "";
        }
        onLoadFail.invoke(message);
    }
}
