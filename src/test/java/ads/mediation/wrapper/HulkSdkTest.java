package ads.mediation.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
        public void loadAd(Context context, BaseAdParameter parameter, AdResultListener listener) { }
        public String getSourceTag() { return "tn"; }
        public String getSourceParseTag() { return "tns"; }
    }

    public static class UnsupportedNetwork extends TestNetwork {
        public boolean isSupport() { return false; }
        public String getSourceParseTag() { return "uns"; }
    }

    @Test
    public void initRegistersTheConfiguredNetworks() {
        AdConfig config = new AdConfig.Builder()
                .setKeywords(Arrays.asList("no.such.Network", TestNetwork.class.getName()))
                .setExcludedKeywords(Arrays.asList(UnsupportedNetwork.class.getName()))
                .build();

        HulkSdk.init(cloud.app, config, false);

        assertTrue(HulkSdk.isInitialized());
        assertEquals(TestNetwork.class.getName(), AdIdRegistry.getUnitId("tns"));
        assertEquals("tn", AdIdRegistry.getClassName("tns"));
        assertNull(AdIdRegistry.getUnitId("uns"));
    }
}
