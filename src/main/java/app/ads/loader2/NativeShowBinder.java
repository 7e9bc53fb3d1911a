/*
 * Serves as the success function that AdLoader2.showNativeAd passes to loadNativeAd. For each
 * loaded native ad it attaches a NativeAdListener built from the captured ids, strategy and
 * impression action. It then binds the ad into the captured layout and calls onCancel on the ad's
 * AdCallback.
 */
package app.ads.loader2;

import android.view.View;
import android.view.ViewGroup;

import ads.mediation.wrapper.NativeAdView;
import app.ads.core.AdCallback;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NativeShowBinder extends Lambda<Unit> implements Function2<NativeAdView, AdCallback, Unit> {
    public final ViewGroup adLayout;
    public final List<View> clickViews;
    public final String adPositionId;
    public final Function0<Unit> onAdImpressed;
    public final String appPositionId;
    public final String adStrategy;

    public NativeShowBinder(ViewGroup adLayout, List<? extends View> clickViews, String adPositionId,
                     Function0<Unit> onAdImpressed, String appPositionId, String adStrategy) {
        // Arity 2 matches the two arguments of Function2.
        super(2);
        this.adLayout = adLayout;
        this.clickViews = (List<View>) clickViews;
        this.adPositionId = adPositionId;
        this.onAdImpressed = onAdImpressed;
        this.appPositionId = appPositionId;
        this.adStrategy = adStrategy;
    }

    @Override
    public Unit invoke(NativeAdView nativeAdView, AdCallback adCallback) {
        bindNativeAd(nativeAdView, adCallback);
        return Unit.INSTANCE;
    }

    public final void bindNativeAd(NativeAdView ad, AdCallback reporter) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(reporter, "reporter");

        // The listener is attached before bindNativeAdView makes a container visible.
        // bindNativeAdView returns without binding when the layout lacks either container, but
        // onCancel below still runs in that case.
        ad.setNativeEventListener(new NativeAdListener(adPositionId, reporter, onAdImpressed, appPositionId,
                adStrategy));

        AdLoader2.INSTANCE.bindNativeAdView(ad, adLayout, clickViews);
        reporter.onCancel();
    }
}
