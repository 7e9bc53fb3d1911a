/*
 * Checks App's start sequence: with the launch flag unset, starting the interceptor runs none of
 * its tasks, and an activity created then finishes and starts SplashActivity. Once the flag is
 * set, SdkInitializer.init runs the tasks, and Last, registered at the end, adds one string to ran
 * recording the HulkSdk, ListenerRegistry and TaskHub states the earlier tasks left. The test then
 * waits for the login the start set off, checks the account is signed in, and resets what it
 * changed.
 */
package mod.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import ads.mediation.wrapper.HulkSdk;
import ads.mediation.wrapper.HulkSdkTest;
import app.core2.LoginManager;
import app.account.sdk.core.manager.AccountManager;
import org.junit.Rule;
import server.account.AccountServer;
import testing.CloudFiles;
import app.sdk.init.core.SdkInitializer;
import app.toast.AppSessionState;
import app.withdraw.TaskHub;
import com.fenvilor.video.App;
import com.fenvilor.video.modules.splash.SplashActivity;
import lib.event.listener.ListenerRegistry;
import mod.startup.core.task.StartupInterceptor;
import mod.startup.core.task.StartupTask;

/** App's start tasks wait for the privacy agreement, then run in their declared order. */
@RunWith(RobolectricTestRunner.class)
public class StartupInterceptorTest {
    /**
     * Static so Last, built fresh and run by the interceptor, can report to the test; nothing
     * clears it here.
     */
    static final List<String> ran = new ArrayList<>();

    /** Registered after App's tasks: it sees what the tasks before it did. */
    public static class Last extends StartupTask {
        public boolean onExecute(Context context) {
            // One entry of three booleans; List.add returns true, which becomes onExecute's
            // result.
            return ran.add(HulkSdk.isInitialized() + " " + ListenerRegistry.isStarted() + " " + (TaskHub.getConfig() != null));
        }
    }

    @Rule public final CloudFiles cloud = new CloudFiles();

    @Test
    public void appsTasksWaitForTheAgreementAndRunInOrder() throws Exception {
        Application app = cloud.app;
        AccountServer accounts = new AccountServer();
        // Only the account host is served, so the login the start tasks begin reaches
        // AccountServer.
        cloud.server.putFile("a_global.prop", "host=" + accounts.url() + "\n");
        cloud.fetch("a_global.prop");
        HulkSdkTest.start(app);
        AppSessionState.setLaunchReady(false);
        assertTrue(App.instance().getApplication() == app);
        // Cleared first so the assertNull below shows the config was not loaded before the
        // agreement.
        TaskHub.INSTANCE.config = null;
        StartupInterceptor.INSTANCE.register(new Last());
        StartupInterceptor.INSTANCE.start(app);
        assertFalse(StartupInterceptor.INSTANCE.isReady());
        assertNull(TaskHub.getConfig());

        // A bare Activity created before the agreement is finished at once and SplashActivity is
        // started instead.
        Activity early = Robolectric.buildActivity(Activity.class).create().get();
        assertTrue(early.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ran.isEmpty());

        AppSessionState.setLaunchReady(true);
        SdkInitializer.init(app);
        assertEquals(java.util.Arrays.asList("true true true"), ran);
        assertTrue(StartupInterceptor.INSTANCE.isReady());
        // waitFor polls until loggingIn turns false before the signed-in check.
        CloudFiles.waitFor(() -> !LoginManager.loggingIn.get());
        assertTrue(AccountManager.isLoggedIn(app));
        // Cleanup for later tests in this process: the server stops, the account logs out and the
        // TaskHub config is cleared again.
        accounts.stop();
        AccountManager.logout(app);
        TaskHub.INSTANCE.config = null;
    }
}
