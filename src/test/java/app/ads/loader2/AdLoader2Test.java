/*
 * Exercises AdLoader2's splash, native and reward loads against the test network that
 * HulkSdkTest.start registers before each test, using strategies whose tags name test placements
 * that either fail or fill. Each load takes a success callback, given the ad and a callback
 * object, and a failure callback, given a message; both are Kotlin functions, so the lambdas
 * return Unit.INSTANCE. Results land in lists that await polls while it advances the main looper.
 * The tests cover fallback past a failing placement, reuse of a submitted splash ad until it is
 * reported shown, binding a native ad into a layout, and forwarding of the reward ad's events.
 */
package app.ads.loader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import ads.mediation.wrapper.AdTypeInfo;
import ads.mediation.wrapper.BannerAdWrapper;
import ads.mediation.wrapper.HulkSdkTest;
import ads.mediation.wrapper.InterstitialAdWrapper;
import ads.mediation.wrapper.NativeAdView;
import app.ad.base.BaseAd;
import app.ads.core.AdCallback;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvaria.mediation.ssp.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import testing.CloudFiles;

/**
 * The screens' ad requests through AdLoader2 reach the network adapter that HulkSdk.init registered
 * (HulkSdkTest's test network, named by the strategy's tags) and come back to the screens' callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoader2Test {
    @Rule
    public final CloudFiles cloud = new CloudFiles();

    @Before
    public void startSdk() {
        HulkSdkTest.start(cloud.app);
    }

    /** Runs the main looper, its clock 100 ms a step, until done (or 10 s). */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void splashLoadsTheFirstFillingNetworkAndReportsFailures() {
        List<BannerAdWrapper> ads = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        // Both loads run at once on different positions: the first falls past fail1 to ok1, the
        // second has only fail2 and must end in exactly one failure.
        AdLoader2.INSTANCE.loadSplashAd("app_position_id_splash", "splash_a", "tns:fail1,tns:ok1",
                (ad, callback) -> { ads.add(ad); return Unit.INSTANCE; }, m -> { failures.add(m); return Unit.INSTANCE; });
        AdLoader2.INSTANCE.loadSplashAd("app_position_id_splash_sub", "splash_b", "tns:fail2",
                (ad, callback) -> { ads.add(ad); return Unit.INSTANCE; }, m -> { failures.add(m); return Unit.INSTANCE; });
        await(() -> ads.size() + failures.size() == 2);

        assertEquals(1, ads.size());
        assertEquals("ok1", ads.get(0).ad.mBaseAdParameter.realPlacementId);
        assertEquals(1, failures.size());
        // Only a non-empty message is required; its wording is not pinned, and it doubles as the
        // assertion text.
        assertTrue(failures.get(0), failures.get(0).length() > 0);
    }

    @Test
    public void aSubmittedAdIsHandedToTheNextLoadUntilItIsShown() {
        AdLoader2.INSTANCE.submitSplashAd("app_position_id_splash", "splash_c", "tns:ok1");
        // A condition that never holds runs await for all 100 steps, 10 s of looper time, so the
        // submitted load can finish before the loads below ask for it.
        await(() -> false);
        List<BannerAdWrapper> ads = new ArrayList<>();
        List<AdCallback> reporters = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            AdLoader2.INSTANCE.loadSplashAd("app_position_id_splash", "splash_c", "tns:ok2",
                    (ad, reporter) -> { ads.add(ad); reporters.add(reporter); return Unit.INSTANCE; }, m -> Unit.INSTANCE);
            // Waits for this round's ad; reporters grows with ads, so the check passes after each
            // round's single callback.
            await(() -> ads.size() == reporters.size() && !ads.isEmpty());
        }
        assertEquals(2, ads.size());
        // Both loads got the same submitted ok1 ad rather than a fresh ok2 one, because nothing
        // had reported it shown yet.
        assertSame(ads.get(0), ads.get(1));
        assertEquals("ok1", ads.get(0).ad.mBaseAdParameter.realPlacementId);

        // Reporting completion through the callback handed with the ad releases it, so the third
        // load fetches from its own strategy and gets ok2.
        reporters.get(1).onComplete();
        AdLoader2.INSTANCE.loadSplashAd("app_position_id_splash", "splash_c", "tns:ok2",
                (ad, reporter) -> { ads.add(ad); return Unit.INSTANCE; }, m -> Unit.INSTANCE);
        await(() -> ads.size() == 3);
        assertEquals("ok2", ads.get(2).ad.mBaseAdParameter.realPlacementId);
    }

    @Test
    public void nativeAdLoadsAndBindsIntoTheNativeSlots() {
        NativeAdView[] loaded = new NativeAdView[1];
        AdLoader2.INSTANCE.loadNativeAd("app_position_id_video_list", "native_a", "tns:fail4,tns:ok4",
                (ad, callback) -> { loaded[0] = ad; return Unit.INSTANCE; }, m -> Unit.INSTANCE);
        await(() -> loaded[0] != null);
        assertEquals("ok4", loaded[0].getNativeAd().getTitle());
        loaded[0].getNativeAd().setNative(true); // a self-rendered native ad, as the networks' adapters mark theirs

        FrameLayout layout = new FrameLayout(cloud.app);
        // The container starts hidden so the test can see binding make it visible.
        layout.setVisibility(View.GONE);
        FrameLayout nativeSlots = new FrameLayout(cloud.app);
        // The ids come from the mediation library's resources: a native container holding the
        // title view, and a separate banner container that binding hides.
        nativeSlots.setId(R.id.fl_native_ad_container);
        TextView title = new TextView(cloud.app);
        title.setId(R.id.ads_title);
        nativeSlots.addView(title);
        FrameLayout banner = new FrameLayout(cloud.app);
        banner.setId(R.id.banner_container);
        layout.addView(nativeSlots);
        layout.addView(banner);
        AdLoader2.INSTANCE.bindNativeAdView(loaded[0], layout, Collections.singletonList(title));

        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        // Binding puts the caller's title view into the native ad's static view holder.
        assertSame(title, loaded[0].getNativeAd().mNativeStaticViewHolder.titleView);
    }

    @Test
    public void rewardAdIsShownAndItsEventsReachTheCaller() {
        List<String> events = new ArrayList<>();
        InterstitialAdWrapper[] shown = new InterstitialAdWrapper[1];
        // The binder holds the three caller lambdas and is invoked from the load's success
        // callback with the ad and its callback, which is how the network's events get routed to
        // them.
        RewardShowBinder show = new RewardShowBinder("reward_a", () -> { events.add("shown"); return Unit.INSTANCE; },
                () -> { events.add("rewarded"); return Unit.INSTANCE; }, () -> { events.add("dismissed"); return Unit.INSTANCE; },
                "app_position_id_video_list", "tnr:ok3");
        AdLoader2.INSTANCE.loadRewardAd("app_position_id_video_list", "reward_a", "tnr:ok3",
                (ad, callback) -> { shown[0] = ad; return show.invoke(ad, callback); }, m -> Unit.INSTANCE);
        await(() -> shown[0] != null);
        assertNotNull(shown[0]);

        // the network's SDK shows the video, grants the reward and closes it
        BaseAd network = shown[0].ad.rewardedAd;
        assertEquals("ok3", network.mBaseAdParameter.realPlacementId);
        network.notifyAdDisplayed();
        network.notifyRewarded(new AdTypeInfo());
        network.notifyAdDismissed();
        // The events arrive once each, in the network's order.
        assertEquals(List.of("shown", "rewarded", "dismissed"), events);
    }
}
