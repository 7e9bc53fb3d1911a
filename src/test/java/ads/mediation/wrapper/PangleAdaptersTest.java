/*
 * Loads feed and draw express native ads through AdSession and binds them. The feed ad fills the
 * bound container's two TextViews, ids 1 and 2, with title and text, while the draw ad adds its
 * own TextView as the container's first child. Setup puts the app key into the package's manifest
 * meta-data before HulkSdkTest.start, then runs the lifecycle hook and optional network init
 * again.
 */
package ads.mediation.wrapper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ad.callback.AdStatusListener;
import app.ad.core.ActivityLifecycleHook;
import app.ad.model.AdSize2;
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
 * Pangle's feed and draw express adapters that AdConfig names, started by HulkSdk.init, load through the
 * engine's native loader from the Pangle SDK stand-in (a slot id "nofill..." gets no fill) and show in
 * the views they are bound to.
 */
@RunWith(RobolectricTestRunner.class)
public class PangleAdaptersTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startSdk() {
        // Pangle's app key in the manifest's meta-data (where TTAdManagerHolder looks when the cloud ad
        // config has none).
        ApplicationInfo info = shadowOf(cloud.app.getPackageManager())
                .getInternalMutablePackageInfo(cloud.app.getPackageName()).applicationInfo;
        // The bundle is replaced, so the pangolin key is the only meta-data entry.
        info.metaData = new Bundle();
        info.metaData.putString("com.pangolin.sdk.appKey", "pl-key");
        HulkSdkTest.start(cloud.app);
        ActivityLifecycleHook.register(cloud.app);
        HulkSdk.initOptionalNetworks(cloud.app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records the show and click callbacks a caller gets. */
    private class Events implements AdStatusListener {
        public void onAdShow() { events.add("show"); }
        public void onAdClicked() { events.add("click"); }
        public void onAdDismissed() { events.add("dismiss"); }
    }

    /**
     * Returns the whole result, so a test can read the ad or, after a failed load, the error.
     */
    private AdLoadTest.NativeResult nativeAd(String strategy) {
        AdSession session = new AdSession(activity, "pangle_native_" + strategy, strategy,
                new BannerSettings.BannerSettingsBuilder(AdSize2.values()[0]).build());
        AdLoadTest.NativeResult result = new AdLoadTest.NativeResult();
        session.loadAd(result);
        session.pause();
        // await fills the result before it is returned; its own return value is not used.
        result.await();
        return result;
    }

    @Test
    public void pangleFeedAdFillsTheBoundTitleAndTextAndReportsItsShowAndClick() {
        NativeAdView ad = nativeAd("plnfe:pl-feed").ad;
        LinearLayout container = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setId(1);
        TextView text = new TextView(activity);
        text.setId(2);
        container.addView(title);
        container.addView(text);
        activity.setContentView(container);
        NativeAdParams.NativeAdParamsBuilder params = new NativeAdParams.NativeAdParamsBuilder(container);
        // Only the feed test sets an image size, 1 by 2; the draw test binds with default params.
        params.imageWidth = 1;
        params.imageHeight = 2;
        ad.setNativeEventListener(new Events());
        ad.bindView(params.build());
        ShadowLooper.idleMainLooper();

        assertEquals("Ad", title.getText().toString());
        assertEquals("pl-feed", text.getText().toString());
        // The click is on the container itself, not on a child, and must still be reported.
        container.performClick();
        assertEquals(List.of("show", "click"), events);
    }

    @Test
    public void pangleDrawAdShowsInTheBoundContainerAndNoFillReachesTheCaller() {
        NativeAdView ad = nativeAd("plnde:pl-draw").ad;
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.setNativeEventListener(new Events());
        ad.bindView(new NativeAdParams.NativeAdParamsBuilder(container).build());
        ShadowLooper.idleMainLooper();

        // The draw ad's view is expected to be the container's first child, a TextView reading
        // "Ad\npl-draw".
        TextView shown = (TextView) container.getChildAt(0);
        assertEquals("Ad\npl-draw", shown.getText().toString());
        shown.performClick();
        assertEquals(List.of("show", "click"), events);

        // The failed load comes after the show and click, so it adds nothing to the events already
        // checked.
        assertEquals(AdErrorCode.NETWORK_NO_FILL.code, nativeAd("plnde:nofill-draw").error.code);
    }
}
