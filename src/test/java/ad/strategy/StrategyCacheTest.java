/*
 * Checks that, with the strategy server enabled by the cloud file, a splash load uses the strategy
 * that server returns for its position, and falls back to the strategy passed by the caller when
 * the server has none. A real local StrategyServer answers over the network, so each load is
 * awaited by sleeping and advancing the main looper together.
 */
package ad.strategy;

import static org.junit.Assert.assertEquals;

import ads.mediation.wrapper.BannerAdWrapper;
import ads.mediation.wrapper.HulkSdkTest;
import app.ads.loader2.AdLoader2;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import server.strategy.StrategyServer;
import testing.CloudFiles;

/**
 * With the strategy server switched on in the cloud file, a load uses the strategy the server answers
 * for its position, and the local strategy the screen passes when the server has none for it.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyCacheTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    /**
     * Starts before the SDK, so its url can be written into the cloud file.
     */
    private final StrategyServer strategies = new StrategyServer();

    @Before
    public void start() throws Exception {
        strategies.start();
        // enable=1 switches the server lookup on and url points it at the local server; the file
        // is fetched before HulkSdkTest.start.
        cloud.server.putFile("hulk_strategy_server.prop", "enable=1\nurl=" + strategies.url() + "\n");
        cloud.fetch("hulk_strategy_server.prop");
        HulkSdkTest.start(cloud.app);
    }

    @After
    public void stop() {
        strategies.stop();
    }

    /**
     * Loads one splash ad for positionId, with localStrategy as the fallback, and returns the real
     * placement id of the ad that loaded; the two lambdas collect loaded ads and failure messages.
     */
    private String splashFrom(String positionId, String localStrategy) {
        List<BannerAdWrapper> ads = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        AdLoader2.INSTANCE.loadSplashAd("app_position_id_splash", positionId, localStrategy,
                (ad, callback) -> { ads.add(ad); return Unit.INSTANCE; }, m -> { failures.add(m); return Unit.INSTANCE; });
        // the strategy request is real I/O: the main looper's clock keeps pace with the wall clock
        for (int i = 0; i < 1500 && ads.isEmpty() && failures.isEmpty(); i++) {
            sleep();
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // The failure list serves as the assertion message, so a failed load shows why it failed.
        assertEquals(failures.toString(), 1, ads.size());
        return ads.get(0).ad.mBaseAdParameter.realPlacementId;
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theServerStrategyIsUsedAndTheLocalOneWhenTheServerHasNone() {
        String network = HulkSdkTest.TestNetwork.class.getName();
        // The server's strategy for splash_server lists fail1 and then server1 on the test
        // network, so the load falls through to server1.
        strategies.put("splash_server", network + ":fail1", network + ":server1");

        // The server has an entry for splash_server, so the local tns:local1 is not used.
        assertEquals("server1", splashFrom("splash_server", "tns:local1"));
        // splash_unknown has no server entry, so the local tns:local2 is used.
        assertEquals("local2", splashFrom("splash_unknown", "tns:local2"));
    }
}
