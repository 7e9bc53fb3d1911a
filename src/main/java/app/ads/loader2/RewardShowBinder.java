/*
 * Serves as the success function that AdLoader2.showRewardAd passes to loadRewardAd. It gives the
 * loaded ad a RewardAdListener carrying the captured callbacks, ids and strategy. It then shows
 * the ad with showAdDefault and calls onCancel on the ad's AdCallback.
 */
package app.ads.loader2;

import ads.mediation.wrapper.InterstitialAdWrapper;
import app.ads.core.AdCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RewardShowBinder extends Lambda<Unit> implements Function2<InterstitialAdWrapper, AdCallback, Unit> {
    public final String adPositionId;
    public final Function0<Unit> onAdImpressed;
    public final Function0<Unit> onRewarded;
    public final Function0<Unit> onAdDismissed;
    public final String appPositionId;
    public final String adStrategy;

    public RewardShowBinder(String adPositionId, Function0<Unit> onAdImpressed, Function0<Unit> onRewarded,
                     Function0<Unit> onAdDismissed, String appPositionId, String adStrategy) {
        // Arity 2 matches the two arguments of Function2.
        super(2);
        this.adPositionId = adPositionId;
        this.onAdImpressed = onAdImpressed;
        this.onRewarded = onRewarded;
        this.onAdDismissed = onAdDismissed;
        this.appPositionId = appPositionId;
        this.adStrategy = adStrategy;
    }

    @Override
    public Unit invoke(InterstitialAdWrapper interstitialAdWrapper, AdCallback adCallback) {
        bindRewardAd(interstitialAdWrapper, adCallback);
        return Unit.INSTANCE;
    }

    public final void bindRewardAd(InterstitialAdWrapper ad, AdCallback reporter) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(reporter, "reporter");

        // The listener is handed to loadAd before showAdDefault is called. onCancel runs as soon
        // as the show call returns, not after the ad is dismissed, so dismissal is reported only
        // through the listener.
        ad.loadAd(new RewardAdListener(adPositionId, reporter, onAdImpressed, onRewarded, onAdDismissed, appPositionId,
                adStrategy));
        ad.showAdDefault();
        reporter.onCancel();
    }

}
