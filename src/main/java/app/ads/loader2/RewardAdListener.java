/*
 * Maps the events of one shown reward video to the caller's three actions; clicks are ignored.
 * RewardShowBinder creates one per loaded ad and hands it to the ad's loadAd before showing the
 * ad.
 */
package app.ads.loader2;

import ads.mediation.wrapper.AdTypeInfo;
import app.ad.callback.RewardVideoAdListener;
import app.ads.core.AdCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardAdListener implements RewardVideoAdListener {
    public final String adPositionId;
    public final AdCallback adCallback;
    public final Function0<Unit> onAdImpressed;
    public final Function0<Unit> onRewarded;
    public final Function0<Unit> onAdDismissed;
    public final String appPositionId;
    public final String adStrategy;

    public RewardAdListener(String adPositionId, AdCallback adCallback, Function0<Unit> onAdImpressed,
                     Function0<Unit> onRewarded, Function0<Unit> onAdDismissed, String appPositionId,
                     String adStrategy) {
        this.adPositionId = adPositionId;
        this.adCallback = adCallback;
        this.onAdImpressed = onAdImpressed;
        this.onRewarded = onRewarded;
        this.onAdDismissed = onAdDismissed;
        this.appPositionId = appPositionId;
        this.adStrategy = adStrategy;
    }

    @Override
    public void onAdDismissed() {
        // Runs the caller's dismiss action first, then submits a new reward request with the same
        // ids and strategy. An exception from the action skips that submit.
        onAdDismissed.invoke();

        AdLoader2.INSTANCE.submitRewardAd(appPositionId, adPositionId, adStrategy);
    }

    @Override
    public void onAdClicked() {
        /* nop */
    }

    @Override
    public void onAdShow() {
        // Only the show event reports completion to the AdCallback; reward and dismiss events
        // never touch it.
        adCallback.onComplete();
        onAdImpressed.invoke();
    }

    @Override
    public void onRewardVerified(AdTypeInfo adTypeInfo) {
        // The AdTypeInfo argument is not read; each verification runs onRewarded once.
        onRewarded.invoke();
    }
}
