/*
 * Loads self-rendered native ads through AdSession for three strategies, binds each into a layout
 * built with the resource ids that AdLoader2.bindNativeAdView expects, and checks the texts it
 * fills and the events it reports. Setup sets the app ids and a manifest meta-data key before
 * HulkSdkTest.start, then registers the lifecycle hook and optional networks again, because the
 * SDK may already have started in an earlier test. show returns the call-to-action view so that
 * each test can click it.
 */
package ads.mediation.wrapper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.ad.callback.AdStatusListener;
import app.ad.core.ActivityLifecycleHook;
import app.ad.model.AdSize2;
import app.ads.loader2.AdLoader2;
import app.hulk.core.AdErrorCode;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvaria.mediation.gromore.adapter.GroMoreInitHelper;
import org.lorvaria.mediation.kwad.adapter.KwadSdk;
import org.lorvaria.mediation.openapi.NativeMediaView;
import org.lorvaria.mediation.ssp.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import testing.CloudFiles;

/**
 * The self-rendered native adapters of GroMore, Kuaishou and Klevin that AdConfig names, started by
 * HulkSdk.init, load through the engine's native loader from their SDKs' stand-ins and show in the
 * native layout that the app's AdLoader2 binds.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdaptersTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    private FragmentActivity activity;
    /**
     * Filled in order by the listener that show sets; tests compare the whole list, so a repeated
     * or missing callback fails them.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startSdk() {
        // Set before start so the adapters read these ids during init; the com.klevin.sdk.appKey
        // entry goes into the package's manifest meta-data through the Robolectric package manager
        // shadow.
        GroMoreInitHelper.appId = "gm-app";
        KwadSdk.kwadAppKey = "kw-app";
        ApplicationInfo info = shadowOf(cloud.app.getPackageManager())
                .getInternalMutablePackageInfo(cloud.app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        // The bundle is replaced, not added to, so this is the only meta-data entry the app has.
        info.metaData.putString("com.klevin.sdk.appKey", "klv-key");
        HulkSdkTest.start(cloud.app);
        // Registered here again because init runs once a process and may have run before this
        // test's app existed.
        ActivityLifecycleHook.register(cloud.app);
        HulkSdk.initOptionalNetworks(cloud.app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Runs the tasks posted to the main looper during setup, so they finish before any test
        // loads.
        ShadowLooper.idleMainLooper();
    }

    private AdLoadTest.Result<NativeAdView> load(String strategy) {
        // Putting the strategy in the position name gives each load its own position; the first
        // AdSize2 value is used for every load.
        AdSession session = new AdSession(activity, "native_adapters_" + strategy, strategy,
                new BannerSettings.BannerSettingsBuilder(AdSize2.values()[0]).build());
        AdLoadTest.NativeResult result = new AdLoadTest.NativeResult();
        session.loadAd(result);
        // The result is read only through await, which returns the object with either its ad or
        // its error set; the tests read one or the other.
        session.pause();
        return result.await();
    }

    /** Binds the ad as the video list does, in a native layout on the screen; returns its call-to-action. */
    private TextView show(NativeAdView ad, ViewGroup layout) {
        // Builds the structure the binding looks up by id: a container fl_native_ad_container
        // whose inner LinearLayout holds title, body, media, icon, call-to-action and choice
        // views, plus a sibling banner_container.
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fl_native_ad_container);
        LinearLayout views = new LinearLayout(activity);
        container.addView(views);
        TextView cta = new TextView(activity);
        cta.setId(R.id.ads_call_to_action);
        // Array positions matter: index 2 is the NativeMediaView, 3 the icon and 5 the choice
        // frame, and each gets its id below; the call-to-action already has its id.
        View[] children = {text(R.id.ads_title), text(R.id.ads_body), new NativeMediaView(activity),
                new ImageView(activity), cta, new FrameLayout(activity)};
        children[2].setId(R.id.primary_view);
        children[3].setId(R.id.icon_view);
        children[5].setId(R.id.ads_choice);
        for (View child : children) {
            views.addView(child);
        }
        FrameLayout banner = new FrameLayout(activity);
        banner.setId(R.id.banner_container);
        layout.addView(container);
        layout.addView(banner);
        // The layout becomes the content view before binding, so the views are attached to the
        // window when the ad is bound.
        activity.setContentView(layout);
        ad.setNativeEventListener(new AdStatusListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClicked() { events.add("click"); }
            public void onAdDismissed() { events.add("dismiss"); }
        });
        // No extra clickable views are passed, yet the tests still expect a click on the
        // call-to-action to be reported.
        AdLoader2.INSTANCE.bindNativeAdView(ad, layout, new ArrayList<View>());
        // Idling lets callbacks posted during binding, such as the show event, run before the test
        // checks them.
        ShadowLooper.idleMainLooper();
        return cta;
    }

    private TextView text(int id) {
        TextView view = new TextView(activity);
        view.setId(id);
        return view;
    }

    /**
     * Throws, and so fails the test, if the id is absent or its view is not a TextView.
     */
    private static String text(ViewGroup layout, int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    /** The text of the view that the SDK put in the media view. */
    private static String media(ViewGroup layout) {
        // Takes the first child of primary_view, which the tests expect to be a TextView holding
        // the title and body joined by a newline, for example "Ad\n4004".
        return ((TextView) ((ViewGroup) layout.findViewById(R.id.primary_view)).getChildAt(0)).getText().toString();
    }

    @Test
    public void groMoreNativeShowsInTheLayoutAndAnSdkErrorFailsTheLoad() {
        NativeAdView ad = load("gmn:gm-native").ad;
        FrameLayout layout = new FrameLayout(activity);
        show(ad, layout).performClick();

        assertEquals("Ad", text(layout, R.id.ads_title));
        assertEquals("gm-native", text(layout, R.id.ads_body));
        assertEquals(List.of("show", "click"), events);

        // A slot id starting with nofill fails the load; this strategy reports LOAD_AD_FAILED,
        // while the other tests' failures report NETWORK_NO_FILL.
        assertEquals(AdErrorCode.LOAD_AD_FAILED.code, load("gmn:nofill-native").error.code);
    }

    @Test
    public void kuaishouNativeShowsTheAppAdInTheLayout() {
        NativeAdView ad = load("kw:4004").ad;
        FrameLayout layout = new FrameLayout(activity);
        show(ad, layout).performClick();

        // Besides the views, the loaded native ad's app name is read directly and matches the
        // title.
        assertEquals("Ad", ad.getNativeAd().getAppName().get());
        assertEquals("Ad", text(layout, R.id.ads_title));
        assertEquals("4004", text(layout, R.id.ads_body));
        assertEquals("Ad\n4004", media(layout));
        assertEquals(List.of("show", "click"), events);
    }

    @Test
    public void klevinNativeShowsInTheLayout() {
        NativeAdView ad = load("klvn:5005").ad;
        FrameLayout layout = new FrameLayout(activity);
        show(ad, layout).performClick();

        assertEquals("Ad", text(layout, R.id.ads_title));
        assertEquals("5005", text(layout, R.id.ads_body));
        assertEquals("Ad\n5005", media(layout));
        assertEquals(List.of("show", "click"), events);
    }
}
