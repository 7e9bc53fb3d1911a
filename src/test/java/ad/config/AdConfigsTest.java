/*
 * Checks that each ad config singleton reads its values from the cloud property files that the
 * CloudFiles rule fetches. With no files fetched, every getter returns its default. After the
 * files are put on the rule's server and fetched, the same getters return the values from those
 * files.
 */
package ad.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.CloudFiles;

/** The ad configs read their cloud property files; absent files and keys give the defaults. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigsTest {
    /**
     * The rule supplies the Application and the local server the files are put on; JUnit builds a
     * new rule for each test method.
     */
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    private Application app;

    @Before
    public void setUp() {
        app = cloud.app;
    }

    @Test
    public void defaultsWithoutCloudFiles() {
        // With no count file, a placement gets one ad.
        assertEquals(1, AdCountConfig.getInstance(app).getPlacementCount("p1"));
        assertTrue(AdLogConfig.getInstance(app).isCallShowEnabled());
        assertFalse(AdLogConfig.getInstance(app).isKwEnabled());
        assertFalse(LoggerConfig.getInstance(app).isAmDisplayEnabled());
        assertFalse(CommonAdConfig.getInstance(app).isNativeEnabled());
        assertEquals(1, AdIndexConfig.getInstance(app).getSplashIndex());
        assertTrue(AdIndexConfig.getInstance(app).isEnabled());
        // An ssp slot with no mapping returns null, not its own id.
        assertNull(SspAdConfig.getInstance(app).getSspId("s1"));
        assertEquals("", AdConfig.getInstance(app).getKwadAppKey());
        assertTrue(AdConfig.getInstance(app).isGdtPreEnabled());
        ad.model.AdConfig strategy = new ad.model.AdConfig("slot");
        // A strategy whose cache duration is set to 0 falls back to 30 minutes (1,800,000 ms) when
        // no strategy server file is fetched.
        strategy.setCacheDuration(0);
        assertEquals(30 * 60 * 1000L, strategy.getCacheDuration());
    }

    @Test
    public void valuesFromCloudFiles() throws Exception {
        // p1_pl_c sets the count for placement p1; p1 has no tx key of its own, so
        // getTxCount("p1") returns the all_tx_c value, 2.
        cloud.server.putFile("hulk_ad_count.prop", "e=1\np1_pl_c=5\nall_tx_c=2\n");
        // Flags are 0 or 1: ad.call.show.e=0 turns off the call-show log, which is on by default,
        // and kw.enable=1 turns on the kw log.
        cloud.server.putFile("hulk_ad_log_c.prop", "ad.call.show.e=0\nkw.enable=1\n");
        cloud.server.putFile("hulk_logger_config.prop", "am.d.s.e=1\n");
        // n.a.s is read back whole as the native strategy string "kwn:123".
        cloud.server.putFile("hulk_common_ad_c.prop", "n.e=1\nn.a.s=kwn:123\n");
        // getInterIndex returns 1 for the negative inter.index, and e=0 makes isEnabled false.
        cloud.server.putFile("hulk_c_a_f.prop", "splash.index=3\ninter.index=-2\ne=0\n");
        cloud.server.putFile("h_n_a_d_c.prop", "n.s.a.i=a1\n");
        // ssp.ad.id.data is a JSON array of slot and real-id pairs, so s1 maps to real1.
        cloud.server.putFile("ssp_ad_config.prop", "ssp.ad.id.enable=1\nssp.ad.id.data=[[\"s1\",\"real1\"]]\n");
        cloud.server.putFile("hulk_ad_config.prop", "com.kwad.sdk.appKey=kw-key\ngdt.pre.e=0\n");
        // A strategy whose cache duration is set to -1 then reads back as this file's 5000 ms.
        cloud.server.putFile("hulk_strategy_server.prop", "cache_duration=5000\n");
        cloud.fetch("hulk_ad_count.prop", "hulk_ad_log_c.prop", "hulk_logger_config.prop", "hulk_common_ad_c.prop",
                "hulk_c_a_f.prop", "h_n_a_d_c.prop", "ssp_ad_config.prop", "hulk_ad_config.prop", "hulk_strategy_server.prop");

        assertEquals(5, AdCountConfig.getInstance(app).getPlacementCount("p1"));
        assertEquals(2, AdCountConfig.getInstance(app).getTxCount("p1"));
        assertFalse(AdLogConfig.getInstance(app).isCallShowEnabled());
        assertTrue(AdLogConfig.getInstance(app).isKwEnabled());
        assertTrue(LoggerConfig.getInstance(app).isAmDisplayEnabled());
        assertTrue(CommonAdConfig.getInstance(app).isNativeEnabled());
        assertEquals("kwn:123", CommonAdConfig.getInstance(app).getNativeStrategy());
        assertEquals(3, AdIndexConfig.getInstance(app).getSplashIndex());
        assertEquals(1, AdIndexConfig.getInstance(app).getInterIndex());
        assertFalse(AdIndexConfig.getInstance(app).isEnabled());
        assertEquals("a1", NativeAdConfig.getInstance(app).getNativeAdId());
        assertEquals("real1", SspAdConfig.getInstance(app).getSspId("s1"));
        assertEquals("kw-key", AdConfig.getInstance(app).getKwadAppKey());
        assertFalse(AdConfig.getInstance(app).isGdtPreEnabled());
        ad.model.AdConfig strategy = new ad.model.AdConfig("slot");
        strategy.setCacheDuration(-1);
        assertEquals(5000L, strategy.getCacheDuration());
    }
}
