/*
 * Checks that HulkSdk.init, given a config whose keywords are adapter class names, registers each
 * supported adapter's parse tag in AdIdRegistry against its class name and source tag, while an
 * excluded adapter registers nothing. The other adapter tests call start too, so every test
 * initializes the SDK with the same config no matter which test runs first.
 */
package ads.mediation.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import app.ad.core.AdIdRegistry;
import app.ad.core.model.AdResultListener;
import app.ad.core.model.BaseAdParameter;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.robolectric.RobolectricTestRunner;
import testing.CloudFiles;

/** HulkSdk.init starts the networks its config names, which register their tags for the strategies. */
@RunWith(RobolectricTestRunner.class)
public class HulkSdkTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();

    /** A network adapter as the ad networks' adapters are written, for this test only. */
    public static class TestNetwork extends BaseCustomNetWork<BaseAdParameter, AdResultListener> {
        public void destroy() { }
        public boolean isSupport() { return true; }
        /**
         * Every format goes through TestAds.load, which picks the ad class by the parameter's
         * hulkAdType, so this one adapter serves splash, interstitial, reward and native requests.
         */
        public void loadAd(Context context, BaseAdParameter parameter, AdResultListener listener) {
            TestAds.load(context, parameter, listener);
        }
        public String getSourceTag() { return "tn"; }
        public String getSourceParseTag() { return "tns"; }
    }

    /**
     * Its isSupport returns false and start also lists it in the excluded keywords, so its parse
     * tag "uns" must not be registered, as the assertNull below checks.
     */
    public static class UnsupportedNetwork extends TestNetwork {
        public boolean isSupport() { return false; }
        public String getSourceParseTag() { return "uns"; }
    }

    /** The engine tells an adapter's format by its class name, as the networks' adapters are named. */
    public static class InterstitialNetwork extends TestNetwork {
        public String getSourceParseTag() { return "tni"; }
    }

    public static class RewardNetwork extends TestNetwork {
        public String getSourceParseTag() { return "tnr"; }
    }

    /**
     * Starts the SDK with the app's networks and the test networks (it starts once a process, so
     * every test starts it alike).
     */
    public static void start(Application app) {
        AdConfig.Builder builder = new AdConfig.Builder();
        // The unloadable class name comes first, and the test still expects isInitialized to be
        // true, so init has to get past a keyword it cannot load.
        builder.keywords.addAll(Arrays.asList("no.such.Network", TestNetwork.class.getName(),
                InterstitialNetwork.class.getName(), RewardNetwork.class.getName()));
        HulkSdk.init(app, builder
                .setExcludedKeywords(Arrays.asList(UnsupportedNetwork.class.getName()))
                .build(), false);
    }

    @Test
    public void initRegistersTheConfiguredNetworks() {
        start(cloud.app);

        assertTrue(HulkSdk.isInitialized());
        // The parse tag "tns" maps to the adapter's class name through getUnitId and to its source
        // tag "tn" through getClassName.
        assertEquals(TestNetwork.class.getName(), AdIdRegistry.getUnitId("tns"));
        assertEquals("tn", AdIdRegistry.getClassName("tns"));
        assertNull(AdIdRegistry.getUnitId("uns"));
    }
}
