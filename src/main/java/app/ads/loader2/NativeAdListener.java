/*
 * Handles the events of one bound native ad and acts only when the ad is shown; click and dismiss
 * events are ignored. NativeShowBinder creates one per loaded ad, carrying the ids, strategy,
 * AdCallback and impression action.
 */
package app.ads.loader2;

import app.ad.callback.AdStatusListener;
import app.ads.core.AdCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NativeAdListener implements AdStatusListener {
    public final String adPositionId;
    public final AdCallback adCallback;
    public final Function0<Unit> onAdImpressed;
    public final String appPositionId;
    public final String adStrategy;

    public NativeAdListener(String adPositionId, AdCallback adCallback, Function0<Unit> onAdImpressed, String appPositionId,
                     String adStrategy) {
        this.adPositionId = adPositionId;
        this.adCallback = adCallback;
        this.onAdImpressed = onAdImpressed;
        this.appPositionId = appPositionId;
        this.adStrategy = adStrategy;
    }

    @Override
    public void onAdClicked() {
        /* nop */
    }

    @Override
    public void onAdDismissed() {
        /* nop */
    }

    @Override
    public void onAdShow() {
        // Reports completion to the loader's AdCallback, runs the caller's action, then submits a
        // new native request with the same ids and strategy. Because of this order, an exception
        // from the action skips the submit.
        adCallback.onComplete();
        onAdImpressed.invoke();

        AdLoader2.INSTANCE.submitNativeAd(appPositionId, adPositionId, adStrategy);
    }
}
