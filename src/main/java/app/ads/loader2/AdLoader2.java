/*
 * Loads, shows and re-requests native, splash and reward video ads for a given app position, ad
 * position id and strategy. Each method builds a fresh loader from the core package with the
 * application context. The load methods attach a callback that turns the loader's success or
 * failure into the caller's two functions. The show methods run only when
 * QuestionManager.isFeatureAvailable() is true, load through the matching load method, and pass
 * the result to a binder that attaches event listeners and displays the ad. Those listeners then
 * call this object's submit methods with the same ids after an impression or dismissal.
 */
package app.ads.loader2;

import android.view.View;
import android.view.ViewGroup;

import ads.mediation.wrapper.BannerAdWrapper;
import ads.mediation.wrapper.InterstitialAdWrapper;
import ads.mediation.wrapper.NativeAdParams;
import ads.mediation.wrapper.NativeAdView;
import app.core.AppContext;
import app.ads.core.AdCallback;
import app.ads.core.NativeAdLoader;
import app.ads.core.RewardVideoAdLoader;
import app.ads.core.SplashAdLoader;

import java.util.List;

import app.feature.QuestionManager;
import app.core2.AdConfig;

import org.lorvaria.mediation.ssp.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class AdLoader2 {
    /**
     * The one shared instance. The private constructor keeps it the only one, and the listener
     * classes reach back to it through this field.
     */
    public static final AdLoader2 INSTANCE = new AdLoader2();

    private AdLoader2() {
    }

    /**
     * Builds a native loader and returns its current ad synchronously. Because the value comes
     * from orNull, callers must handle null when no ad is available. Each null check throws before
     * any loader is built.
     */
    public final NativeAdView createNativeAd(String appPositionId, String adPositionId, String adStrategy) {
        Intrinsics.checkParameterIsNotNull(appPositionId, "appPositionId");
        Intrinsics.checkParameterIsNotNull(adPositionId, "adPositionId");
        Intrinsics.checkParameterIsNotNull(adStrategy, "adStrategy");

        return (NativeAdView) new NativeAdLoader(AppContext.getContext(), appPositionId, adPositionId, adStrategy)
                .build()
                .getAd()
                .orNull();
    }

    /**
     * Calls submit on a newly built native loader and returns at once. NativeAdListener calls this
     * after each impression, using the ids of the ad just shown.
     */
    public final void submitNativeAd(String appPositionId, String adPositionId, String adStrategy) {
        Intrinsics.checkParameterIsNotNull(appPositionId, "appPositionId");
        Intrinsics.checkParameterIsNotNull(adPositionId, "adPositionId");
        Intrinsics.checkParameterIsNotNull(adStrategy, "adStrategy");

        new NativeAdLoader(AppContext.getContext(), appPositionId, adPositionId, adStrategy).build().submit();
    }

    /**
     * Registers a SplashLoadCallback on a new splash loader. On success it forwards the banner and
     * its AdCallback to onLoadSuccess; on failure it passes a non-null message to onLoadFail.
     * Nothing is shown here, so the success function decides what happens to the banner.
     */
    public final void loadSplashAd(String appPositionId, String positionId, String adStrategy, Function2<? super BannerAdWrapper, ? super AdCallback, Unit> onLoadSuccess, Function1<? super String, Unit> onLoadFail) {
        Intrinsics.checkParameterIsNotNull(appPositionId, "appPositionId");
        Intrinsics.checkParameterIsNotNull(positionId, "positionId");
        Intrinsics.checkParameterIsNotNull(adStrategy, "adStrategy");
        Intrinsics.checkParameterIsNotNull(onLoadSuccess, "onLoadSuccess");
        Intrinsics.checkParameterIsNotNull(onLoadFail, "onLoadFail");

        new SplashAdLoader(AppContext.getContext(), appPositionId, positionId, adStrategy)
                .build()
                .setListener(new SplashLoadCallback(positionId, onLoadSuccess, onLoadFail));
    }

    /**
     * Same submit pattern as submitNativeAd, applied to a splash loader.
     */
    public final void submitSplashAd(String appPositionId, String positionId, String adStrategy) {
        Intrinsics.checkParameterIsNotNull(appPositionId, "appPositionId");
        Intrinsics.checkParameterIsNotNull(positionId, "positionId");
        Intrinsics.checkParameterIsNotNull(adStrategy, "adStrategy");

        new SplashAdLoader(AppContext.getContext(), appPositionId, positionId, adStrategy).build().submit();
    }

    /**
     * Same pattern as loadSplashAd, using a native loader. showNativeAd passes a NativeShowBinder
     * as onLoadSuccess so that the loaded ad gets bound to a layout.
     */
    public final void loadNativeAd(String appPositionId, String adPositionId, String adStrategy, Function2<? super NativeAdView, ? super AdCallback, Unit> onLoadSuccess, Function1<? super String, Unit> onLoadFail) {
        Intrinsics.checkParameterIsNotNull(appPositionId, "appPositionId");
        Intrinsics.checkParameterIsNotNull(adPositionId, "adPositionId");
        Intrinsics.checkParameterIsNotNull(adStrategy, "adStrategy");
        Intrinsics.checkParameterIsNotNull(onLoadSuccess, "onLoadSuccess");
        Intrinsics.checkParameterIsNotNull(onLoadFail, "onLoadFail");

        new NativeAdLoader(AppContext.getContext(), appPositionId, adPositionId, adStrategy)
                .build()
                .setListener(new NativeLoadCallback(adPositionId, onLoadSuccess, onLoadFail));
    }

    /**
     * Reward video counterpart of loadNativeAd. showRewardAd supplies a RewardShowBinder here,
     * which shows the ad as soon as it loads.
     */
    public final void loadRewardAd(String appPositionId, String adPositionId, String adStrategy,
                                    Function2<? super InterstitialAdWrapper, ? super AdCallback, Unit> onLoadSuccess,
                                    Function1<? super String, Unit> onLoadFail) {
        Intrinsics.checkParameterIsNotNull(appPositionId, "appPositionId");
        Intrinsics.checkParameterIsNotNull(adPositionId, "adPositionId");
        Intrinsics.checkParameterIsNotNull(adStrategy, "adStrategy");
        Intrinsics.checkParameterIsNotNull(onLoadSuccess, "onLoadSuccess");
        Intrinsics.checkParameterIsNotNull(onLoadFail, "onLoadFail");

        new RewardVideoAdLoader(AppContext.getContext(), appPositionId, adPositionId, adStrategy)
                .build()
                .setListener(new RewardLoadCallback(adPositionId, onLoadSuccess, onLoadFail));
    }

    /**
     * RewardAdListener calls this on each dismissal, so a request for the same ids is submitted
     * right after a reward ad closes.
     */
    public final void submitRewardAd(String appPositionId, String adPositionId, String adStrategy) {
        Intrinsics.checkParameterIsNotNull(appPositionId, "appPositionId");
        Intrinsics.checkParameterIsNotNull(adPositionId, "adPositionId");
        Intrinsics.checkParameterIsNotNull(adStrategy, "adStrategy");

        new RewardVideoAdLoader(AppContext.getContext(), appPositionId, adPositionId, adStrategy)
                .build()
                .submit();
    }

    public final void release() {

    }

    // Fills in the default click views (bit 0x10) and impression action (bit 0x20) selected by the mask.
    public static void showNativeAd$default(AdLoader2 instance, String appPositionId, String adPositionId,
                                            String adStrategy, ViewGroup adLayout, List clickViews,
                                            Function0 onAdImpressed, int mask, Object marker) {
        // Example: showReliveAd passes mask 48. Since 48 & 0x10 is 16 and 48 & 0x20 is 32, both
        // non-zero, its null click views and null action become an empty list and
        // DefaultImpressionAction before showNativeAd's null checks run. With mask 0, both
        // arguments pass through unchanged. The marker argument is never read.
        instance.showNativeAd(appPositionId, adPositionId, adStrategy, adLayout,
                (mask & 0x10) != 0 ? CollectionsKt.emptyList() : clickViews,
                (mask & 0x20) != 0 ? DefaultImpressionAction.INSTANCE : onAdImpressed);
    }

    /**
     * When the feature check fails, nothing is loaded and no callback runs. Load failures go to
     * NoOpLoadFailAction, so the caller gets no signal on failure. onAdImpressed runs only after
     * the bound ad reports it was shown.
     */
    public final void showNativeAd(String appPositionId, String adPositionId, String adStrategy, ViewGroup adLayout,
                                    List<? extends View> clickViews, Function0<Unit> onAdImpressed) {
        Intrinsics.checkParameterIsNotNull(appPositionId, "appPositionId");
        Intrinsics.checkParameterIsNotNull(adPositionId, "adPositionId");
        Intrinsics.checkParameterIsNotNull(adStrategy, "adStrategy");
        Intrinsics.checkParameterIsNotNull(adLayout, "adLayout");
        Intrinsics.checkParameterIsNotNull(clickViews, "clickViews");
        Intrinsics.checkParameterIsNotNull(onAdImpressed, "onAdImpressed");

        if (QuestionManager.isFeatureAvailable()) {
            loadNativeAd(appPositionId, adPositionId, adStrategy,
                    new NativeShowBinder(adLayout, clickViews, adPositionId, onAdImpressed, appPositionId, adStrategy),
                    NoOpLoadFailAction.INSTANCE);
        }
    }

    /**
     * Requires adLayout to contain both R.id.fl_native_ad_container and R.id.banner_container. If
     * either lookup returns null, the method returns without changing visibility or binding the
     * ad. Otherwise exactly one container is made visible, chosen by ad.isNative(), and bindView
     * receives the params built over that container.
     */
    public final void bindNativeAdView(NativeAdView ad, ViewGroup adLayout, List<? extends View> clickViews) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(adLayout, "adLayout");
        Intrinsics.checkParameterIsNotNull(clickViews, "clickViews");

        ViewGroup container = adLayout.findViewById(R.id.fl_native_ad_container);
        ViewGroup bannerContainer = adLayout.findViewById(R.id.banner_container);

        if (container != null && bannerContainer != null) {
            adLayout.setVisibility(View.VISIBLE);

            NativeAdParams nativeAdParams;
            if (ad.isNative()) {
                container.setVisibility(View.VISIBLE);
                bannerContainer.setVisibility(View.GONE);

                // The native branch passes six child view ids to the builder, while the banner
                // branch passes only R.id.banner_container. Editing these ids therefore affects
                // only native-format binding.
                final NativeAdParams.NativeAdParamsBuilder builder = new NativeAdParams.NativeAdParamsBuilder(container);
                builder.setImageWidth(R.id.ads_title);
                builder.setImageHeight(R.id.ads_body);
                builder.setAdWidth(R.id.primary_view);
                builder.setIconHeight(R.id.icon_view);
                builder.setIconWidth(R.id.ads_call_to_action);
                builder.setMediaWidth(R.id.ads_choice);

                nativeAdParams = builder.build();
                // Throws if build returned null, so bindView never receives null params.
                Intrinsics.checkExpressionValueIsNotNull(nativeAdParams, "Builder(native_ad_contai…                 .build()");
            } else {
                container.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.VISIBLE);

                final NativeAdParams.NativeAdParamsBuilder builder =
                        new NativeAdParams.NativeAdParamsBuilder(bannerContainer);
                builder.setMediaWidth(R.id.banner_container);
                nativeAdParams = builder.build();
                Intrinsics.checkExpressionValueIsNotNull(nativeAdParams, "Builder(banner_container…                 .build()");
            }
            // The cast only changes the static element type; the same list object is passed on.
            ad.bindView(nativeAdParams, (List<View>) clickViews);
        }
    }

    /**
     * Loads a reward video and, on success, shows it at once through RewardShowBinder. The
     * impression, reward and dismiss actions fire from RewardAdListener. Unlike showNativeAd, a
     * load failure reaches the caller's onLoadFail. When the feature check fails, none of the four
     * callbacks run.
     */
    public final void showRewardAd(String appPositionId, String adPositionId, String adStrategy,
                                    Function0<Unit> onAdImpressed, Function0<Unit> onRewarded, Function0<Unit> onAdDismissed,
                                    Function1<? super String, Unit> onLoadFail) {
        Intrinsics.checkParameterIsNotNull(appPositionId, "appPositionId");
        Intrinsics.checkParameterIsNotNull(adPositionId, "adPositionId");
        Intrinsics.checkParameterIsNotNull(adStrategy, "adStrategy");
        Intrinsics.checkParameterIsNotNull(onAdImpressed, "onAdImpressed");
        Intrinsics.checkParameterIsNotNull(onRewarded, "onRewarded");
        Intrinsics.checkParameterIsNotNull(onAdDismissed, "onAdDismissed");
        Intrinsics.checkParameterIsNotNull(onLoadFail, "onLoadFail");

        if (QuestionManager.isFeatureAvailable()) {
            loadRewardAd(appPositionId, adPositionId, adStrategy,
                    new RewardShowBinder(adPositionId, onAdImpressed, onRewarded, onAdDismissed, appPositionId, adStrategy),
                    onLoadFail);
        }
    }

    /**
     * Returns the available native ad, or null, for the video list app position. The position id
     * and strategy are the fallback relive values, read from AdConfig on each call.
     */
    public final NativeAdView loadVideoListAd() {
        return createNativeAd("app_position_id_video_list", AdConfig.getFallbackReliveAdPositionId(),
                AdConfig.getFallbackReliveStrategy());
    }

    // Fills in the default reward (bit 2), dismiss (bit 4) and load-failure (bit 8) actions selected by the mask.
    public static void showVideoListAd$default(AdLoader2 instance, Function0 onAdImpressed, Function0 onRewarded,
                                               Function0 onAdDismissed, Function1 onLoadFail, int mask, Object marker) {
        // Example: mask 14 sets bits 2, 4 and 8, so all three optional actions become the defaults
        // and only onAdImpressed comes from the caller. onAdImpressed has no default bit.
        instance.showVideoListAd(onAdImpressed,
                (mask & 2) != 0 ? DefaultRewardAction.INSTANCE : onRewarded,
                (mask & 4) != 0 ? DefaultDismissAction.INSTANCE : onAdDismissed,
                (mask & 8) != 0 ? NoOpMessageAction.INSTANCE : onLoadFail);
    }

    /**
     * Uses the reward position id and strategy from AdConfig. The feature check and all callbacks
     * come from showRewardAd.
     */
    public final void showVideoListAd(Function0<Unit> onAdImpressed, Function0<Unit> onRewarded,
                                       Function0<Unit> onAdDismissed, Function1<? super String, Unit> onLoadFail) {
        Intrinsics.checkParameterIsNotNull(onAdImpressed, "onAdImpressed");
        Intrinsics.checkParameterIsNotNull(onRewarded, "onRewarded");
        Intrinsics.checkParameterIsNotNull(onAdDismissed, "onAdDismissed");
        Intrinsics.checkParameterIsNotNull(onLoadFail, "onLoadFail");

        showRewardAd("app_position_id_video_list", AdConfig.getRewardPositionId(), AdConfig.getRewardStrategy(),
                onAdImpressed, onRewarded, onAdDismissed, onLoadFail);
    }

    /**
     * Passes null for the click views and the impression action. Mask 48 makes the default helper
     * replace both, so the nulls never reach showNativeAd's checks.
     */
    public final void showReliveAd(ViewGroup adLayout) {
        Intrinsics.checkParameterIsNotNull(adLayout, "adLayout");

        showNativeAd$default(this, "app_position_id_vide_list_relive", AdConfig.getReliveAdPositionId(),
                AdConfig.getReliveStrategy(), adLayout, null, null, 48, null);
    }
}
