/*
 * Loads one splash ad into a caller-supplied container and relays its events to the caller's
 * callbacks. loadSplash stores the callbacks in parameter and requests the main ad; when the
 * remote substitute switch is on, it also requests a substitute ad, either at once or after a
 * delay. The first ad to load wins in onSplashAdLoaded and is shown, while failures are counted in
 * onSplashAdFailed. onCleared sets destroyed, which makes pending tasks and late load callbacks
 * return early, and then releases the winning ad.
 */
package app.splash2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;

import remote.config.RemoteConfig;
import app.ad.callback.SplashInteractionListener;
import ads.mediation.wrapper.BannerAdWrapper;
import app.ads.core.AdCallback;
import app.toast.Analytics;
import app.ads.loader2.AdLoader2;
import app.core2.AdConfig;
import app.feature.QuestionManager;

public final class SplashViewModel extends ViewModel {
    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    /**
     * Null until loadSplash stores it, and null again after onCleared drops the references to the
     * container and the callbacks.
     */
    public SplashAdParameter parameter;
    /**
     * Holds at most one ad, because onSplashAdLoaded adds only while the list is empty; its size
     * also tells the delayed substitute task whether an ad has loaded.
     */
    public final ArrayList<BannerAdWrapper> loadedAds = new ArrayList();
    /**
     * Set only by onCleared and never reset; the load, fail and delayed-task paths check it before
     * touching ads or callbacks.
     */
    public boolean destroyed;
    public int failCount;

    /**
     * True only when the remote value is exactly 1 (the default 0 means off) and a non-blank
     * substitute position id exists; both are read again on each call, so the answer can change
     * between calls.
     */
    public final boolean shouldUseSubstitute() {
        if (RemoteConfig.INSTANCE.getIntWithDefault("juhe_ads_config.prop",
                "substitute_show_splash_e", 0) != 1) {
            return false;
        }
        String positionId = AdConfig.getSubstitutePositionId();
        return positionId != null && !StringsKt.isBlank(positionId);
    }

    /**
     * Same flow as the main request but with the substitute position, strategy and event names;
     * both outcomes go to the shared handlers.
     */
    public final void loadSubstituteAd() {
        AdLoader2.INSTANCE.loadSplashAd("app_position_id_splash_sub",
            AdConfig.getSubstitutePositionId(),
            AdConfig.getSubstituteStrategy(),
            new Function2<BannerAdWrapper, AdCallback, Unit>() {
                public Unit invoke(BannerAdWrapper ad, AdCallback reporter) {
                    Intrinsics.checkNotNullParameter(ad, "ad");
                    Intrinsics.checkNotNullParameter(reporter, "reporter");
                    Analytics.INSTANCE.trackEvent("sub_splash_ad_load");
                    SplashViewModel.this.onSplashAdLoaded(ad, reporter);
                    return Unit.INSTANCE;
                }
            },
            new Function1<String, Unit>() {
                public Unit invoke(String it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    Analytics.INSTANCE.trackEvent("sub_splash_ad_load_fail");
                    SplashViewModel.this.onSplashAdFailed(it);
                    return Unit.INSTANCE;
                }
            });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // destroyed is set before anything is released, so a posted task or a late load callback
        // that runs afterwards returns early.
        this.destroyed = true;
        this.parameter = null;
        if (this.loadedAds.size() > 0) {
            Iterator it = this.loadedAds.iterator();
            while (it.hasNext()) {
                BannerAdWrapper ad = (BannerAdWrapper) it.next();
                if (ad != null) {
                    try {
                        ad.setEventListener(null);
                    } catch (Throwable e) {
                    }
                    ad.releaseLoader();
                    ad.destroyAd();
                }
            }
            this.loadedAds.clear();
        }
    }

    public final void loadSplash(long delayMs, ViewGroup containerView,
            Function0<Unit> onAdShow, Function0<Unit> onAdClick,
            Function0<Unit> onAdDismiss, Function1<? super String, Unit> onAdFail) {
        Intrinsics.checkNotNullParameter(containerView, "containerView");
        Intrinsics.checkNotNullParameter(onAdShow, "onAdShow");
        Intrinsics.checkNotNullParameter(onAdClick, "onAdClick");
        Intrinsics.checkNotNullParameter(onAdDismiss, "onAdDismiss");
        Intrinsics.checkNotNullParameter(onAdFail, "onAdFail");

        // When the feature is unavailable nothing is stored or requested, so none of the callbacks
        // run for this call.
        if (!QuestionManager.isFeatureAvailable()) {
            return;
        }

        this.parameter = new SplashAdParameter(containerView, onAdShow, onAdClick, onAdDismiss, onAdFail);

        AdLoader2.INSTANCE.loadSplashAd("app_position_id_splash",
            AdConfig.getSplashPositionId(),
            AdConfig.getSplashStrategy(),
            new Function2<BannerAdWrapper, AdCallback, Unit>() {
                public Unit invoke(BannerAdWrapper ad, AdCallback reporter) {
                    Intrinsics.checkNotNullParameter(ad, "ad");
                    Intrinsics.checkNotNullParameter(reporter, "reporter");
                    Analytics.INSTANCE.trackEvent("splash_ad_load");
                    SplashViewModel.this.onSplashAdLoaded(ad, reporter);
                    return Unit.INSTANCE;
                }
            },
            new Function1<String, Unit>() {
                public Unit invoke(String it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    Analytics.INSTANCE.trackEvent("splash_ad_load_fail");
                    SplashViewModel.this.onSplashAdFailed(it);
                    return Unit.INSTANCE;
                }
            });

        if (!shouldUseSubstitute()) return;

        // The substitute ad is requested only if no ad has been loaded after the configured delay
        int delayRequest = RemoteConfig.INSTANCE.getIntWithDefault("juhe_ads_config.prop",
                "substitute_delay_request_m_s", 1000);
        if (delayRequest > 0) {
            // The no-argument Handler binds to the calling thread's Looper, so loadSplash must run
            // on a thread that has one; the check then runs on that thread after delayRequest
            // milliseconds.
            new Handler().postDelayed(() -> {
                if (!destroyed && loadedAds.size() == 0) {
                    loadSubstituteAd();
                }
            }, delayRequest);
        } else {
            // A delay of zero or less requests the substitute at once, alongside the main request.
            loadSubstituteAd();
        }
    }

    public final void onSplashAdLoaded(BannerAdWrapper ad, AdCallback reporter) {
        Intrinsics.checkNotNullParameter(ad, "splashAd");
        Intrinsics.checkNotNullParameter(reporter, "reporter");
        if (destroyed) return;
        // A later ad from the other source returns here and is never shown or added.
        if (loadedAds.size() > 0) return;

        loadedAds.add(ad);
        // Captured in a local so the listener and the delayed task use the callbacks current at
        // load time; if parameter is null, the ad is kept but never shown.
        SplashAdParameter current = this.parameter;
        if (current != null) {
            ad.setEventListener(new SplashInteractionListener() {
                @Override
                public void onAdShow() {
                    current.getOnAdShow().invoke();
                    // On show, the reporter is completed and the main slot is submitted, plus the
                    // substitute slot if that switch is still on at show time.
                    reporter.onComplete();
                    AdLoader2.INSTANCE.submitSplashAd("app_position_id_splash",
                            AdConfig.getSplashPositionId(),
                            AdConfig.getSplashStrategy());
                    if (shouldUseSubstitute()) {
                        AdLoader2.INSTANCE.submitSplashAd("app_position_id_splash_sub",
                                AdConfig.getSubstitutePositionId(),
                                AdConfig.getSubstituteStrategy());
                    }
                }

                @Override
                public void onAdClicked() {
                    current.getOnAdClick().invoke();
                }

                @Override
                public void onAdSkip() {
                    current.getOnAdDismiss().invoke();
                }

                @Override
                public void onAdTimeOver() {
                    current.getOnAdDismiss().invoke();
                }
            });

            current.getContainerView().setVisibility(View.VISIBLE);
            // The container is made visible first, and the ad is shown 200 ms later on the main
            // thread unless the model has been cleared by then.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (destroyed) return;
                showAdInContainer(ad, current);
            }, 200);

            // onCancel runs here, once the show is scheduled and before the 200 ms delay has
            // passed; onComplete comes later, and only if the ad reports a show.
            reporter.onCancel();
        }
    }

    /**
     * Static, so the posted task needs only the ad and the parameter captured at load time; it
     * draws the ad into the stored container.
     */
    public static final void showAdInContainer(BannerAdWrapper splashAd, SplashAdParameter parameter) {
        Intrinsics.checkNotNullParameter(splashAd, "$splashAd");
        Intrinsics.checkNotNullParameter(parameter, "$it");
        splashAd.showAdDefault(parameter.getContainerView());
    }

    public final void onSplashAdFailed(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (destroyed) return;
        // With the substitute on: main fails, so count 1 is below threshold 2 and nothing fires;
        // the substitute then fails, count 2 equals 2, and onAdFail gets the substitute's message.
        // A third failure gives 3 and fires nothing.
        failCount++;
        // Failure is reported once every requested source (main and, if enabled, substitute) has failed
        int threshold = shouldUseSubstitute() ? 2 : 1;
        if (failCount == threshold) {
            SplashAdParameter current = this.parameter;
            if (current != null && current.getOnAdFail() != null) {
                current.getOnAdFail().invoke(msg);
            }
        }
    }
}
