/*
 * Parses the splash strategy served in juhe_ads_config.prop with AdConfigParser and checks the
 * shape the loader walks: pools of groups of ads, each ad carrying its adapter class, slot id and
 * request id.
 */
package ad.util;

import static org.junit.Assert.assertEquals;

import ad.model.AdConfig;
import ad.model.AdGroup;
import ad.model.AdInfo;
import ads.mediation.wrapper.HulkSdkTest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.CloudFiles;

/** The strategy string of the cloud ad config is parsed, as the loader does, into the pools and groups it walks. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigParserTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();

    @Test
    public void theCloudStrategyBecomesPoolsOfGroupsOfKnownAdapters() throws Exception {
        HulkSdkTest.start(cloud.app);
        // ",," splits pools, "##" splits groups and "||" splits ads: pool 0 is [a,b] then [c],
        // with xx:d and the bare tns left out; pool 1 is [e].
        cloud.server.putFile("juhe_ads_config.prop", "splash_ad_strategy=tns:a||tns:b##tns:c||xx:d||tns,,tns:e\n");
        cloud.fetch("juhe_ads_config.prop");

        // "session1" becomes the config's request id and "splash_pos" becomes every ad's slot id.
        AdConfig config = AdConfigParser.parse(cloud.app, "session1", app.core2.AdConfig.getSplashStrategy(), 5L, "splash_pos");

        List<List<AdGroup>> pools = config.getAdGroups();
        assertEquals(2, pools.size());
        assertEquals(Arrays.asList("a", "b"), pids(pools.get(0).get(0)));
        assertEquals(Arrays.asList("c"), pids(pools.get(0).get(1)));
        assertEquals(Arrays.asList("e"), pids(pools.get(1).get(0)));
        AdInfo first = pools.get(0).get(0).getAds().get(0);
        // After HulkSdkTest.start, the tns tag resolves to the TestNetwork class.
        assertEquals(HulkSdkTest.TestNetwork.class.getName(), first.getClassPath());
        assertEquals("splash_pos", first.getSlotId());
        assertEquals("session1", config.getRequestId());
    }

    /**
     * Collects each ad's pid in group order.
     */
    private static List<String> pids(AdGroup group) {
        List<String> pids = new ArrayList<>();
        for (AdInfo ad : group.getAds()) {
            pids.add(ad.getAdPid());
        }
        return pids;
    }
}
