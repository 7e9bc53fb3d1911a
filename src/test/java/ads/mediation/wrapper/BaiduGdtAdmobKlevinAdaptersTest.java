/*
 * Loads and shows ads through the adapters for the strategy tags txfv, bdr, bdne, bde1, klvr and
 * abr; slot ids starting with nofill get no fill. Setup writes each network's app key into the
 * manifest meta-data and restarts the SDK's activity hook and optional networks for this test's
 * app. Each test loads through the same wrappers AdLoadTest uses, reusing its Result classes, then
 * shows the ad, clicks its text view and its Close view, and checks the order of the callbacks
 * that Events recorded.
 */
package ads.mediation.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ad.callback.RewardVideoAdListener;
import app.ad.core.ActivityLifecycleHook;
import app.ad.model.AdSize2;
import app.hulk.core.AdErrorCode;
import adstandin.PlainAdActivity;
import com.baidu.mobads.sdk.api.AppActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import testing.CloudFiles;

/**
 * The Baidu, GDT, AdMob and Klevin adapters that AdConfig names, started by HulkSdk.init, load through
 * the engine's wrappers and loaders from their SDKs' stand-ins (a slot id "nofill..." gets no fill) and
 * show what they loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduGdtAdmobKlevinAdaptersTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    /**
     * The screen the ad is searched in; it starts as a plain Activity and is replaced when an ad
     * opens a screen of its own.
     */
    private Activity activity;
    /**
     * Callback names in the order they arrive, shared by every Events instance in the test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startSdk() {
        // The networks' app keys, in the manifest's meta-data (where the SDK helpers look when the cloud
        // ad config has none).
        ApplicationInfo info = shadowOf(cloud.app.getPackageManager())
                .getInternalMutablePackageInfo(cloud.app.getPackageName()).applicationInfo;
        // metaData is replaced rather than added to, so only these three keys are present.
        info.metaData = new Bundle();
        info.metaData.putString("com.gdt.sdk.appKey", "gdt-key");
        info.metaData.putString("com.baidu.sdk.appkey", "bd-key");
        info.metaData.putString("com.klevin.sdk.appKey", "klv-key");
        HulkSdkTest.start(cloud.app);
        // The SDK starts once a process, maybe in an earlier test, before this test's app and app keys:
        // its activity hook and networks start again as HulkSdk.init starts them.
        ActivityLifecycleHook.register(cloud.app);
        HulkSdk.initOptionalNetworks(cloud.app);
        // Ads that open no screen of their own are found in this activity's window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records the show, click, reward and dismiss callbacks a caller gets. */
    private class Events implements RewardVideoAdListener {
        public void onAdShow() { events.add("show"); }
        public void onAdClicked() { events.add("click"); }
        public void onAdDismissed() { events.add("dismiss"); }
        public void onRewardVerified(AdTypeInfo reward) { events.add("reward"); }
    }

    /**
     * Builds, loads and awaits an interstitial; the caller checks the Result for the ad or the
     * error.
     */
    private InterstitialAd2 interstitial(String strategy, AdLoadTest.InterstitialResult result) {
        InterstitialAd2 ad = new InterstitialAd2(cloud.app, "inter_pos", strategy,
                new AdMetadata.Builder(AdSize2.values()[0]).build());
        ad.setAdRequest(result);
        ad.requestLoad();
        result.await();
        return ad;
    }

    /**
     * Builds, loads and awaits a reward wrapper, pausing it after the load call as AdLoadTest
     * does.
     */
    private InterstitialAdWrapper reward(String strategy, AdLoadTest.RewardResult result) {
        InterstitialAdWrapper ad = new InterstitialAdWrapper(cloud.app, "reward_pos", strategy,
                new InterstitialSettings.InterstitialSettingsBuilder(AdSize2.values()[0]).build());
        ad.loadAdWithParams(result);
        ad.pause();
        result.await();
        return ad;
    }

    private AdLoadTest.NativeResult nativeAd(String strategy) {
        AdSession session = new AdSession(cloud.app, "native_pos", strategy,
                new BannerSettings.BannerSettingsBuilder(AdSize2.values()[0]).build());
        AdLoadTest.NativeResult result = new AdLoadTest.NativeResult();
        session.loadAd(result);
        session.pause();
        result.await();
        return result;
    }

    /** The screen that the ad's SDK started is the front one now. */
    private void enterStartedScreen(Class<? extends Activity> screen) {
        // Builds the given activity class from the intent the app last started, so the ad's screen
        // is set up with the extras its SDK passed.
        activity = Robolectric.buildActivity(screen, shadowOf(cloud.app).getNextStartedActivity())
                .setup().get();
    }

    /** Finds the shown view with the given text. */
    private static View find(View view, String text) {
        // Searches depth-first, children in index order, and returns the first TextView whose text
        // equals the given text, or null when none matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown ad (the view with its text), then closes it. */
    private void clickAndClose(String text) {
        View root = activity.getWindow().getDecorView();
        // find returns null when the text is not shown, so a missing view ends the test with a
        // NullPointerException.
        find(root, text).performClick();
        find(root, "Close").performClick();
        // Runs the callbacks that the click and close posted, before the caller checks events.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gdtInterstitialLoadsShowsAndFailsWithNoFill() {
        AdLoadTest.InterstitialResult result = new AdLoadTest.InterstitialResult();
        InterstitialAd2 ad = interstitial("txfv:ad-tx1", result);
        // String.valueOf(result.error) is the assertion message, so a load that failed shows its
        // error.
        assertSame(String.valueOf(result.error), ad, result.ad);
        ad.setEventListener(new Events());
        ad.show();
        ShadowLooper.idleMainLooper();
        clickAndClose("ad-tx1");
        // An interstitial gives no reward callback.
        assertEquals(List.of("show", "click", "dismiss"), events);

        AdLoadTest.InterstitialResult noFill = new AdLoadTest.InterstitialResult();
        interstitial("txfv:nofill1", noFill);
        assertEquals(AdErrorCode.NETWORK_NO_FILL.code, noFill.error.code);
    }

    @Test
    public void baiduRewardLoadsShowsAndRewardsAndNativeFailsWithNoFill() {
        AdLoadTest.RewardResult result = new AdLoadTest.RewardResult();
        InterstitialAdWrapper ad = reward("bdr:ad-bd1", result);
        assertSame(String.valueOf(result.error), ad, result.ad);
        // loadAd here passes the event recorder to the wrapper that has already loaded, before
        // showing.
        ad.loadAd(new Events());
        ad.showAdDefault();
        // Showing started AppActivity, which becomes the screen that clickAndClose searches.
        enterStartedScreen(AppActivity.class);
        clickAndClose("ad-bd1");
        assertEquals(List.of("show", "click", "reward", "dismiss"), events);
        // Closing finishes the ad's screen.
        assertTrue(activity.isFinishing());

        // The bdne tag loads native ads; nofill2 gets no fill.
        assertEquals(AdErrorCode.NETWORK_NO_FILL.code, nativeAd("bdne:nofill2").error.code);
    }

    @Test
    public void baiduInterstitialFailsWithNoFill() {
        AdLoadTest.InterstitialResult noFill = new AdLoadTest.InterstitialResult();
        interstitial("bde1:nofill4", noFill);
        assertEquals(AdErrorCode.NETWORK_NO_FILL.code, noFill.error.code);
    }

    @Test
    public void klevinRewardLoadsShowsAndRewardsAndRefusesAnIdThatIsNoNumber() {
        AdLoadTest.RewardResult result = new AdLoadTest.RewardResult();
        // 4001 is a numeric id; it loads and is shown as the text "4001".
        InterstitialAdWrapper ad = reward("klvr:4001", result);
        assertSame(String.valueOf(result.error), ad, result.ad);
        ad.loadAd(new Events());
        ad.showAdDefault();
        enterStartedScreen(PlainAdActivity.class);
        clickAndClose("4001");
        assertEquals(List.of("show", "click", "reward", "dismiss"), events);

        AdLoadTest.RewardResult refused = new AdLoadTest.RewardResult();
        reward("klvr:ad-klv", refused);
        // The non-numeric id ad-klv is refused with AD_UNITID_EMPTY instead of a no-fill.
        assertEquals(AdErrorCode.AD_UNITID_EMPTY.code, refused.error.code);
    }

    @Test
    public void admobRewardLoadsShowsAndRewardsAndFailsWithNoFill() {
        AdLoadTest.RewardResult result = new AdLoadTest.RewardResult();
        InterstitialAdWrapper ad = reward("abr:ad-ab1", result);
        assertSame(String.valueOf(result.error), ad, result.ad);
        ad.loadAd(new Events());
        ad.showAdDefault();
        // This ad shows in the current activity, so only the looper is run before clicking.
        ShadowLooper.idleMainLooper();
        clickAndClose("ad-ab1");
        // The expected order has no click, although the ad's text is clicked.
        assertEquals(List.of("show", "reward", "dismiss"), events);

        AdLoadTest.RewardResult noFill = new AdLoadTest.RewardResult();
        reward("abr:nofill3", noFill);
        assertEquals(AdErrorCode.NETWORK_NO_FILL.code, noFill.error.code);
    }
}
