/*
 * Tests that AdStrategyVerifier.interceptAds, with the a_f_s_s_c.prop flags served in setUp,
 * prunes an AdConfig only when no SIM is present. strategy builds a new config on every call
 * because interceptAds changes the one it gets: pool 1 holds a group of kw and pl ads and a group
 * of one bd ad, pool 2 one tx ad. The test runs it without a SIM, with one, and again without one
 * on a config of a single bd ad, checking the placements the callback gets, the pools left and the
 * result.
 */
package org.lorvaria.mediation.core.utils.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.model.AdConfig;
import ad.model.AdGroup;
import ad.model.AdInfo;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.CloudFiles;

/** Without a SIM, the sources that a_f_s_s_c.prop blocks leave the strategy; the rest stay. */
@RunWith(RobolectricTestRunner.class)
public class AdStrategyVerifierTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = cloud.app;
        // anti_fraud_no_sim turns the check on, and the two enable keys set their sources; sources
        // without a key keep their defaults.
        cloud.server.putFile("a_f_s_s_c.prop", "anti_fraud_no_sim=true\nkuaishou_enable=true\ntoutiao_enable=false\n");
        cloud.fetch("a_f_s_s_c.prop");
    }

    /**
     * The source tag goes into the extra param; the placement id names the ad in the assertions.
     */
    private static AdInfo ad(String sourceTag, String pid) {
        AdInfo info = new AdInfo();
        info.setExtraParam(sourceTag);
        info.setPlacementId(pid);
        return info;
    }

    /** Pools of groups, as AdConfigParser builds them from "kws:1||pls:2##bds:3,txs:4". */
    private static AdConfig strategy() {
        AdConfig config = new AdConfig("slot");
        AdGroup first = new AdGroup(1, 1);
        first.setAds(new ArrayList<>(Arrays.asList(ad("kw", "1"), ad("pl", "2"))));
        AdGroup second = new AdGroup(1, 2);
        second.setAds(new ArrayList<>(Arrays.asList(ad("bd", "3"))));
        // The second argument is the pool number; the assertions read pool 1 as
        // getAdGroups().get(0) and pool 2 as get(1).
        config.addGroup(new ArrayList<>(Arrays.asList(first, second)), 1);
        AdGroup third = new AdGroup(2, 1);
        third.setAds(new ArrayList<>(Arrays.asList(ad("tx", "4"))));
        config.addGroup(new ArrayList<>(Arrays.asList(third)), 2);
        return config;
    }

    @Test
    public void dropsBlockedSourcesOnlyWithoutSim() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        AdConfig config = strategy();
        List<String> skipped = new ArrayList<>();

        // The callback gets each dropped ad, here placements 1 and 3: pool 1 keeps only its first
        // group, now holding just pl (2), and pool 2 keeps tx (4).
        assertTrue(AdStrategyVerifier.interceptAds(config, info -> skipped.add(info.getPlacementId())));
        // kuaishou and baidu are blocked (baidu by default), toutiao is allowed, gdt is off by default
        assertEquals(Arrays.asList("1", "3"), skipped);
        assertEquals(2, config.getAdGroups().size());
        assertEquals(1, config.getAdGroups().get(0).size());
        assertEquals("2", config.getAdGroups().get(0).get(0).getAds().get(0).getPlacementId());
        assertEquals("4", config.getAdGroups().get(1).get(0).getAds().get(0).getPlacementId());

        // With a SIM nothing is dropped: skipped stays at two entries and the first pool keeps
        // both groups.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        AdConfig withSim = strategy();
        assertTrue(AdStrategyVerifier.interceptAds(withSim, info -> skipped.add("sim")));
        assertEquals(2, skipped.size());
        assertEquals(2, withSim.getAdGroups().get(0).size());

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        AdConfig onlyBaidu = new AdConfig("slot");
        AdGroup group = new AdGroup(1, 1);
        group.setAds(new ArrayList<>(Arrays.asList(ad("bd", "5"))));
        onlyBaidu.addGroup(new ArrayList<>(Arrays.asList(group)), 1);
        // When every ad goes, the empty group and its pool are removed and interceptAds returns
        // false.
        assertFalse(AdStrategyVerifier.interceptAds(onlyBaidu, info -> { }));
        assertTrue(onlyBaidu.getAdGroups().isEmpty());
    }
}
