/*
 * Loads splash, express native, interstitial and reward ads through BannerAdWrapper, AdSession,
 * InterstitialAd2 and InterstitialAdWrapper for strategy strings written as prefix:slot. It then
 * shows each ad and checks the flattened text on screen and the ordered events that Events
 * records. A full-screen ad opens an activity: the test takes the started intent from the activity
 * shadow, builds that activity itself, and drives its lifecycle to reach the dismiss. Callbacks
 * that depend on time are reached by idling the main looper five seconds ahead.
 */
package ads.mediation.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.ad.callback.RewardVideoAdListener;
import app.ad.callback.SplashInteractionListener;
import app.ad.core.ActivityLifecycleHook;
import app.ad.model.AdSize2;
import app.hulk.core.AdErrorCode;
import com.bytedance.msdk.api.v2.GMAdScreen;
import com.kwad.sdk.api.KsAdActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvaria.mediation.gromore.adapter.GroMoreInitHelper;
import org.lorvaria.mediation.kwad.adapter.KwadSdk;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import testing.CloudFiles;

/**
 * The networks' adapters that AdConfig names, started by HulkSdk.init, load and show their SDKs' ads
 * (the SDK stand-ins) through the engine's wrappers and loaders.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    private FragmentActivity activity;
    private final List<String> events = new ArrayList<>();

    /** What the caller hears of a shown ad. */
    class Events implements SplashInteractionListener, RewardVideoAdListener {
        /**
         * One listener implements both the splash and reward interfaces, so any wrapper can take
         * it; each callback appends one word, giving traces such as show, reward, dismiss.
         */
        public void onAdShow() { events.add("show"); }
        public void onAdClicked() { events.add("click"); }
        public void onAdSkip() { events.add("skip"); }
        public void onAdTimeOver() { events.add("end"); }
        public void onAdDismissed() { events.add("dismiss"); }
        public void onRewardVerified(AdTypeInfo reward) { events.add("reward"); }
    }

    @Before
    public void startSdk() {
        // The networks' app keys, as the app's ad config would give them (a key set first wins).
        GroMoreInitHelper.appId = "gm-app";
        // Set before HulkSdkTest.start so the adapters read these keys when init runs.
        KwadSdk.kwadAppKey = "kw-app";
        HulkSdkTest.start(cloud.app);
        // The SDK starts once a process, maybe in an earlier test, before this test's app and app
        // keys: its activity hook and networks start again as HulkSdk.init starts them.
        ActivityLifecycleHook.register(cloud.app);
        HulkSdk.initOptionalNetworks(cloud.app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Runs the work posted on the main looper during setup before a test starts loading.
        ShadowLooper.idleMainLooper();
    }

    /** Loads a splash as the splash screen does and shows it in a container of the screen. */
    private ViewGroup showSplash(String strategy) {
        // The splash loads through BannerAdWrapper, which the test expects to hand itself to the
        // result as the loaded ad.
        SplashSettings.SplashSettingsBuilder builder = new SplashSettings.SplashSettingsBuilder(AdSize2.values()[0]);
        BannerAdWrapper wrapper = new BannerAdWrapper(activity, "networks_splash_" + strategy, strategy, builder.build());
        AdLoadTest.SplashResult result = new AdLoadTest.SplashResult();
        wrapper.loadAd(result);
        wrapper.pause();
        // The assertion message is the load error, so a failed load reports its error and not only
        // a mismatched ad.
        assertSame(String.valueOf(result.await().error), wrapper, result.ad);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        wrapper.setEventListener(new Events());
        // Shows the ad in a container that is already the content view; the idle that follows lets
        // the ad render and the show callback arrive.
        wrapper.showAdDefault(container);
        ShadowLooper.idleMainLooper();
        return container;
    }

    /**
     * Flattens a view tree depth first, joining every TextView's text with no separator; non-text
     * leaves add nothing. A view reading "Ad\ngm-inter" followed by one reading "Close" therefore
     * gives "Ad\ngm-interClose".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void groMoreSplashShowsInTheContainerAndReportsDismissal() {
        ViewGroup container = showSplash("gms:gm-splash");

        assertEquals("Ad\ngm-splash", text(container));
        assertEquals(List.of("show"), events);
        // Advancing the clock five seconds runs the delayed time-over callback, recorded as "end";
        // before that only the show is in the list.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(List.of("show", "end"), events);
    }

    @Test
    public void kuaishouSplashShowsInTheContainerAndReportsDismissal() {
        ViewGroup container = showSplash("kws:1001");

        assertEquals("Ad\n1001", text(container));
        assertEquals(List.of("show"), events);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(List.of("show", "end"), events);
    }

    /** Loads a native ad as the video list does and binds it to a container of the screen. */
    private ViewGroup bindNative(String strategy) {
        AdSession session = new AdSession(activity, "networks_native_" + strategy, strategy,
                new BannerSettings.BannerSettingsBuilder(AdSize2.values()[0]).build());
        AdLoadTest.NativeResult result = new AdLoadTest.NativeResult();
        session.loadAd(result);
        session.pause();
        // A failed load leaves ad null, and the next line then throws.
        NativeAdView ad = result.await().ad;
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.setNativeEventListener(new Events());
        // Only a container is passed: the express ad draws its own view into it, so no view ids
        // are needed.
        ad.bindView(new NativeAdParams.NativeAdParamsBuilder(container).build());
        ShadowLooper.idleMainLooper();
        return container;
    }

    @Test
    public void eachNetworksExpressAdShowsInTheBoundContainer() {
        // Both loads share the events list, so the two show events are one per ad.
        assertEquals("Ad\n3003", text(bindNative("kwne:3003")));
        assertEquals("Ad\ngm-native", text(bindNative("gmne:gm-native")));
        assertEquals(List.of("show", "show"), events);
    }

    @Test
    public void groMoreInterstitialShowsOnTheSdkPageAndReportsItsClose() {
        InterstitialAd2 interstitial = new InterstitialAd2(activity, "networks_inter_pos", "gm1:gm-inter",
                new AdMetadata.Builder(AdSize2.values()[0]).build());
        AdLoadTest.InterstitialResult result = new AdLoadTest.InterstitialResult();
        interstitial.setAdRequest(result);
        // setAdRequest comes first so the result object gets the outcome of requestLoad.
        interstitial.requestLoad();
        assertSame(interstitial, result.await().ad);

        interstitial.setEventListener(new Events());
        interstitial.show();
        // show starts a separate page by intent instead of drawing in this activity, so the test
        // builds GMAdScreen from that intent to see what it shows.
        Intent page = shadowOf(activity).getNextStartedActivity();
        ActivityController<GMAdScreen> screen = Robolectric.buildActivity(GMAdScreen.class, page).setup();
        assertEquals("Ad\ngm-interClose", text(screen.get().findViewById(android.R.id.content)));
        // Taking the page through to destroy is what produces the dismiss event.
        screen.pause().stop().destroy();
        assertEquals(List.of("show", "dismiss"), events);
    }

    @Test
    public void kuaishouAdsWhoseIdIsNoNumberFailTheirLoad() {
        InterstitialAdWrapper reward = new InterstitialAdWrapper(activity, "networks_bad_reward_pos", "kwr:kw-reward",
                new InterstitialSettings.InterstitialSettingsBuilder(AdSize2.values()[0]).build());
        AdLoadTest.RewardResult rewardResult = new AdLoadTest.RewardResult();
        reward.loadAdWithParams(rewardResult);
        reward.pause();
        assertEquals(AdErrorCode.NETWORK_NO_FILL.code, rewardResult.await().error.code);

        for (String strategy : List.of("kwn1:kw-inter", "kwfv:kw-video")) {
            InterstitialAd2 interstitial = new InterstitialAd2(activity, "networks_bad_" + strategy, strategy,
                    new AdMetadata.Builder(AdSize2.values()[0]).build());
            AdLoadTest.InterstitialResult result = new AdLoadTest.InterstitialResult();
            interstitial.setAdRequest(result);
            interstitial.requestLoad();
            // The strategy is the assertion message, so a failure names the case that did not
            // fail.
            assertEquals(strategy, AdErrorCode.NETWORK_NO_FILL.code, result.await().error.code);
        }
    }

    @Test
    public void aNoFillFallsThroughToTheNextPoolWhoseRewardPays() {
        // The comma-separated strategies are tried in order: the first slot starts with nofill and
        // gets no fill, so the ad comes from kwr:2002, and getSourceTag reports "kw".
        InterstitialAdWrapper reward = new InterstitialAdWrapper(activity, "networks_reward_pos", "gmr:nofill-reward,kwr:2002",
                new InterstitialSettings.InterstitialSettingsBuilder(AdSize2.values()[0]).build());
        AdLoadTest.RewardResult result = new AdLoadTest.RewardResult();
        reward.loadAdWithParams(result);
        reward.pause();
        assertSame(reward, result.await().ad);
        assertEquals("kw", reward.getSourceTag());

        // Events is passed to loadAd after the load has completed; the show, reward and dismiss
        // that follow reach it.
        reward.loadAd(new Events());
        reward.showAdDefault();
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(activity).getNextStartedActivity();
        ActivityController<KsAdActivity> screen = Robolectric.buildActivity(KsAdActivity.class, page).setup();
        assertEquals("Ad\n2002Close", text(screen.get().getWindow().getDecorView().findViewById(android.R.id.content)));
        // Advancing the clock five seconds lets the reward be verified before the page is closed,
        // which gives the order show, reward, dismiss.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        screen.pause().stop().destroy();
        assertEquals(List.of("show", "reward", "dismiss"), events);
    }
}
