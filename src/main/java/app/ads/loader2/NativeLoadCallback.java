/*
 * Adapts the core loader's native-ad success and failure callbacks to the two functions passed to
 * AdLoader2.loadNativeAd. Success forwards the ad and its AdCallback unchanged; failure reduces
 * the throwable to a message string.
 */
package app.ads.loader2;

import ads.mediation.wrapper.NativeAdView;
import app.ads.core.AdCallback;
import app.ads.core.AdLoadCallback;
import app.ads.core.AdLoader2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NativeLoadCallback implements AdLoadCallback<NativeAdView> {
    public final String adPositionId;
    public final Function2<NativeAdView, AdCallback, Unit> onLoadSuccess;
    public final Function1<String, Unit> onLoadFail;

    public NativeLoadCallback(String adPositionId,
                       Function2<? super NativeAdView, ? super AdCallback, Unit> onLoadSuccess,
                       Function1<? super String, Unit> onLoadFail) {
        this.adPositionId = adPositionId;
        // These casts only narrow the wildcard function types; because of erasure, no check runs
        // here.
        this.onLoadSuccess = (Function2<NativeAdView, AdCallback, Unit>) onLoadSuccess;
        this.onLoadFail = (Function1<String, Unit>) onLoadFail;
    }

    @Override
    public void onSuccess(AdLoader2<NativeAdView> requester, NativeAdView ad, AdCallback reporter) {
        Intrinsics.checkParameterIsNotNull(requester, "requester");
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(reporter, "reporter");

        onLoadSuccess.invoke(ad, reporter);
    }

    @Override
    public void onFailure(AdLoader2<NativeAdView> requester, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(requester, "requester");

        String message;
        // Example: a null throwable, or one whose getMessage returns null, yields an empty string,
        // so onLoadFail never receives null. This matters because NoOpLoadFailAction throws on a
        // null message.
        if (throwable == null || (message = throwable.getMessage()) == null) {
            message = "";
        }
        onLoadFail.invoke(message);
    }
}
