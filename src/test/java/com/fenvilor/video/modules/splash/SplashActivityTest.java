/*
 * Drives the launcher screen through its privacy gate and its delayed hand-off to a main screen.
 * Each test first sets AppSessionState's launch-ready flag, since that flag decides between the
 * agreement overlay and the timed entry. The prop files fetched from the cloud decide the account
 * host and which main screen comes next: without w_d_v.prop the white one opens, and with
 * hx_white_package=1 MainActivity opens. The start runs an auto login against AccountServer, so
 * tearDown waits for it before stopping that server, then logs out and clears TaskHub's config so
 * the next test starts with no account.
 */
package com.fenvilor.video.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ads.mediation.wrapper.HulkSdkTest;
import app.toast.AppSessionState;
import app.toast.SettingsPrefs;
import com.fenvilor.video.R;
import com.fenvilor.video.modules.main.MainActivity;
import com.fenvilor.video.whitepackage.MainActivityWhite;
import app.core2.LoginManager;
import app.account.sdk.core.manager.AccountManager;
import app.withdraw.TaskHub;
import mod.startup.core.task.StartupInterceptor;
import server.account.AccountServer;
import testing.CloudFiles;

/** The launcher: the privacy overlay until the user agrees, then the main screen that hx_white_package names. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule public final CloudFiles cloud = new CloudFiles();

    private AccountServer accounts;

    @Before
    public void setUp() throws Exception {
        HulkSdkTest.start(cloud.app);
        accounts = new AccountServer();
        // Points the account host at this test's local server, and it is fetched before any
        // activity is built so the start reads it.
        cloud.server.putFile("a_global.prop", "host=" + accounts.url() + "\n");
        cloud.fetch("a_global.prop");
    }

    /** The start's auto login (App's onReady) ends before the account server stops. */
    @After
    public void tearDown() throws Exception {
        CloudFiles.waitFor(() -> !LoginManager.loggingIn.get());
        accounts.stop();
        AccountManager.logout(cloud.app);
        TaskHub.INSTANCE.config = null;
    }

    /**
     * Reads the component of the oldest unread started intent. If the splash started nothing,
     * getNextStartedActivity returns null and the test fails here.
     */
    private static String next(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void decliningKeepsTheOverlayAndAgreeingOpensTheWhiteMainScreen() {
        // false means no agreement yet, so the splash shows the overlay with its agree and
        // disagree buttons.
        AppSessionState.setLaunchReady(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.tv_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Declining leaves the overlay in place, with its agree button still in the layout, and
        // opens a confirm dialog instead.
        assertNotNull(splash.findViewById(R.id.tv_agree));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertFalse(AppSessionState.isLaunchReady());

        confirm.findViewById(R.id.bt_agree).performClick();
        // The flag flips inside the click handler itself, before any looper time passes.
        assertTrue(AppSessionState.isLaunchReady());
        // Six seconds of main-looper time lets the delayed entry posted after agreeing run.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(MainActivityWhite.class.getName(), next(splash));
    }

    /**
     * The splash ad page counts down the ad's wait; no ad comes, as QuestionManager.isTestMode's cloud
     * key is empty in the first commit and the engine reads no empty key.
     */
    @Test
    public void afterAnEarlierAgreementTheSplashAdWaitEndsOnMainActivityWhenTheWhitePackageFlagIsSet() throws Exception {
        AppSessionState.setLaunchReady(true);
        SettingsPrefs.init(cloud.app);
        // With the launch already agreed, hx_white_package=1 sends the entry to MainActivity
        // instead of MainActivityWhite.
        cloud.server.putFile("w_d_v.prop", "hx_white_package=1\n");
        cloud.server.putFile("juhe_ads_config.prop", "show_splash_ad=1\n");
        cloud.fetch("w_d_v.prop", "juhe_ads_config.prop");
        // Runs before the activity is built so that the splash ad page, switched on by
        // show_splash_ad=1, is what the splash shows.
        StartupInterceptor.INSTANCE.start(cloud.app);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // countdown_text belongs to the splash ad page, so finding it shows that page was used.
        assertNotNull(splash.findViewById(R.id.countdown_text));
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    /** The delayed entry fires while the screen is in the background; coming back goes on to the main screen. */
    @Test
    public void anEntryDueWhilePausedHappensOnResume() {
        AppSessionState.setLaunchReady(true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The screen is paused before any looper time runs, so the delayed entry comes due while
        // it is in the background.
        controller.pause();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Nothing is started while paused: the due entry is held back.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        // Resuming alone starts the main screen, with no more looper idling needed.
        assertEquals(MainActivityWhite.class.getName(), next(controller.get()));
    }
}
