/*
 * Runs the install activation against an ActivateServer whose url comes from activate.prop. The
 * first test goes through SdkInitializer and waits until a server time is stored. It then checks
 * the single request sent, and that the stored token and first-activation time match what the
 * server issued for that device id. The second points the url at a closed port and runs a custom
 * ActivateTask directly, to check that the failed attempt is still recorded.
 */
package app.startup;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import app.info.PrefStore;
import app.sdk.init.core.SdkInitializer;
import app.tracking.ActivationReporter;
import java.util.Map;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.activate.ActivateServer;
import testing.CloudFiles;

@RunWith(RobolectricTestRunner.class)
public class ActivateTaskTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    final ActivateServer server = new ActivateServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theStartSendsTheActivationRequestAndItsAnswerIsStored() throws Exception {
        server.start();
        cloud.server.putFile("activate.prop", "url=" + server.url() + "\n");
        cloud.fetch("activate.prop");
        Settings.Secure.putString(cloud.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        // The start's tasks, run once the agreement is given (CloudFiles gave it), bring up the
        // activation's receiver, whose init event sends the install activation. An earlier test's
        // start brought one up for its own app.
        ActivationReporter.getInstance().receiver = null;
        // The activation runs in the background. A positive stored server time shows its answer
        // has arrived, so the asserts below see the finished exchange.
        SdkInitializer.init(cloud.app);
        CloudFiles.waitFor(() -> PrefStore.getActiveServerTime() > 0);

        assertEquals(1, server.requests.size());
        Map<String, String> request = server.requests.get(0);
        assertEquals("start", request.get("action"));
        assertEquals(cloud.app.getPackageName(), request.get("package"));
        assertEquals(server.tokens.get(request.get("device_id")), PrefStore.getToken());
        assertEquals((long) server.firstActivation.get(request.get("device_id")), PrefStore.getActiveServerTime());
    }

    @Test
    public void aFailedCustomActivationIsMarkedAsTried() throws Exception {
        server.start();
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket at once leaves a port nothing
        // listens on, so the activation request cannot connect.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        cloud.server.putFile("activate.prop", "url=http://127.0.0.1:" + closedPort + "/activate\n");
        cloud.fetch("activate.prop");

        new ActivateTask("custom", true).run();


        // After the failed attempt, the key holds 1, marking the custom activation as tried.
        assertEquals(1, PrefStore.getIntValue("nrf_act_custom_sta", 0L));
    }
}
