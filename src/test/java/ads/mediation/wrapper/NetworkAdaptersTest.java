package ads.mediation.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ad.callback.FullScreenAdListener;
import app.ad.model.AdSize2;
import app.hulk.core.ActivityTracker;
import app.hulk.core.AdErrorCode;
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
 * The ad networks' adapters, started by HulkSdk.init, load through the engine from their SDKs'
 * stand-ins (a slot id "nofill..." gets no fill) and show what they loaded in the front activity.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startSdk() throws Exception {
        cloud.server.putFile("hulk_ad_config.prop", "com.gdt.sdk.appKey=gdt-key\n");
        cloud.fetch("hulk_ad_config.prop");
        HulkSdkTest.start(cloud.app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK's lifecycle hook tracks the activities of the application it started with only.
        ActivityTracker.getInstance().setActivity(activity);
    }

    /** Records the show, click and dismiss callbacks a caller gets. */
    private class Events implements FullScreenAdListener {
        public void onAdShow() { events.add("show"); }
        public void onAdClicked() { events.add("click"); }
        public void onAdDismissed() { events.add("dismiss"); }
    }

    private InterstitialAd2 interstitial(String strategy, AdLoadTest.InterstitialResult result) {
        InterstitialAd2 ad = new InterstitialAd2(cloud.app, "inter_pos", strategy,
                new AdMetadata.Builder(AdSize2.values()[0]).build());
        ad.setAdRequest(result);
        ad.requestLoad();
        result.await();
        return ad;
    }

    /** Finds the shown view with the given text, or the one whose text starts so. */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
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

    /** Clicks the shown ad, then closes it. */
    private void clickAndClose() {
        View root = activity.getWindow().getDecorView();
        find(root, "ad-").performClick();
        find(root, "Close").performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gdtInterstitialLoadsShowsAndFailsWithNoFill() {
        AdLoadTest.InterstitialResult result = new AdLoadTest.InterstitialResult();
        InterstitialAd2 ad = interstitial("txfv:ad-tx1", result);
        assertSame(ad, result.ad);
        ad.setEventListener(new Events());
        ad.show();
        ShadowLooper.idleMainLooper();
        clickAndClose();
        assertEquals(List.of("show", "click", "dismiss"), events);

        AdLoadTest.InterstitialResult noFill = new AdLoadTest.InterstitialResult();
        interstitial("txfv:nofill1", noFill);
        assertEquals(AdErrorCode.NETWORK_NO_FILL.code, noFill.error.code);
    }
}
