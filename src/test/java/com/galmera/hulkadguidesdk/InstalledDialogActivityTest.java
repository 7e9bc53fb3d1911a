/*
 * Opens the installed-app dialog with fixed rewards for an app that the shadow package manager
 * reports as launchable, then checks the dialog's texts and what its button does. Each test first
 * marks the session ready, initialises AppContext and installs the game's launcher activity, so
 * the button has an app to open. The open reward passed to launch decides the outcome: without
 * one, the button closes the dialog at once; with one, the dialog stays open five seconds to claim
 * it.
 */
package com.galmera.hulkadguidesdk;

import static com.galmera.hulkadguidesdk.AdGuideToastsTest.started;
import static com.galmera.hulkadguidesdk.AdGuideToastsTest.text;
import static com.galmera.hulkadguidesdk.WithdrawAdLinkScreensTest.GAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.core.AppContext;

import com.galmera.hulkadguidesdk.ui.InstalledDialogActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.toast.AppSessionState;
import org.robolectric.RuntimeEnvironment;

import sdk.guide.core.model.CoinsReward;

/** The dialog shown once an ad's app is installed: its reward and the button that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class InstalledDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installed() {
        AppSessionState.setLaunchReady(true);
        AppContext.init(app, 34, "", false, "com.fenvilor.video", com.fenvilor.video.R.string.app_name, 0);
        WithdrawAdLinkScreensTest.installGame();
    }

    private InstalledDialogActivity launch(CoinsReward openReward) {
        // The install rewards 20 and 30 come before the open reward; the dialog shows 50 coins, so
        // it adds the two (20 + 30 = 50).
        InstalledDialogActivity.launch(app, GAME, "Example Game", null, new CoinsReward(20, null, null),
                new CoinsReward(30, null, null), openReward, "ad_42", "1", "ssp", "session-1");
        return started(InstalledDialogActivity.class);
    }

    @Test
    public void showsTheInstallRewardAndItsButtonOpensTheInstalledApp() {
        InstalledDialogActivity dialog = launch(null);
        assertEquals("Example Game", text(dialog, R.id.tv_app_name));
        assertEquals("恭喜获得 50 金币奖励", text(dialog, R.id.tv_coin_reward));
        assertEquals("立即打开", text(dialog, R.id.btn_install));

        // With no open reward, one click both starts the app's main activity and finishes the
        // dialog.
        dialog.findViewById(R.id.btn_install).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, open.getAction());
        assertEquals(GAME, open.getComponent().getPackageName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void withAnOpenRewardItWaitsFiveSecondsForTheClaimBeforeClosing() {
        InstalledDialogActivity dialog = launch(new CoinsReward(10, null, null));
        // The button text carries the open reward's 10 coins instead of the plain open label.
        assertEquals("打开领取10金币", text(dialog, R.id.btn_install));

        dialog.findViewById(R.id.btn_install).performClick();
        assertEquals(GAME, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // With an open reward, the dialog stays after the click and only finishes once five
        // seconds of main-looper time have run.
        assertFalse(dialog.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(dialog.isFinishing());
    }
}
