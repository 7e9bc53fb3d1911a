/*
 * Drives each toast screen through its static start method, then builds the activity that
 * Robolectric recorded as started, so every assertion sees the exact intent that method built. The
 * helpers started and text are shared with the other test classes in this package.
 * FeatureFlags.cashMode is a static switch that some tests turn on; the @After method turns it off
 * again, so cash mode never carries over into another test's expected text.
 */
package com.galmera.hulkadguidesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galmera.hulkadguidesdk.ui.AdGuideWithdrawResultToastActivity;
import com.galmera.hulkadguidesdk.ui.AdGuideWithdrawToastActivity;
import com.galmera.hulkadguidesdk.ui.AresDownLoadAndInstallToastActivity;
import com.galmera.hulkadguidesdk.ui.AresOpenAppToastActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.toast.AppSessionState;
import org.robolectric.RuntimeEnvironment;

import sdk.guide.core.config.FeatureFlags;
import sdk.guide.core.model.CoinsReward;
import sdk.guide.core.model.WithdrawGuideType;

/** The four toast screens, each started by its own start method, show what their intent carries. */
@RunWith(RobolectricTestRunner.class)
public class AdGuideToastsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The privacy agreement was given: App's start holds every other screen back until then. */
    @Before
    public void agreed() {
        AppSessionState.setLaunchReady(true);
    }

    /**
     * Runs even when an assertion fails, so a test that left cash mode on cannot change what later
     * tests expect to see.
     */
    @After
    public void coinsMode() {
        FeatureFlags.cashMode = false;
    }

    /** Starts the activity that the start method asked for, from that very intent. */
    static <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity removes the oldest recorded start, so each start call needs
        // exactly one started call; an extra start would make the next assertion compare the wrong
        // intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once if the start method opened a different screen; an implicit intent has no
        // component, so it would throw here instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create and resume, so the layout is inflated before text
        // reads its views.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView in the inflated layout; a missing view throws
        // NullPointerException and a view of another type throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openAppToastShowsTheCoinsThenCloses() {
        AresOpenAppToastActivity.start(app, 50, "1.5");
        AresOpenAppToastActivity toast = started(AresOpenAppToastActivity.class);
        assertEquals("恭喜获得 50 金币奖励", text(toast, R.id.text));

        // Runs every main-looper task that falls due in the next three seconds, so the toast must
        // schedule its own finish inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(toast.isFinishing());
    }

    @Test
    public void openAppToastInCashModeShowsTheMoneyOnlyWhenPositive() {
        FeatureFlags.cashMode = true;
        AresOpenAppToastActivity.start(app, 50, "1.5");
        assertEquals("恭喜获得 1.5 元现金", text(started(AresOpenAppToastActivity.class), R.id.text));

        // With a money string of "0", the amount and its spaces are dropped and only the prefix
        // and suffix of the text remain.
        AresOpenAppToastActivity.start(app, 50, "0");
        assertEquals("恭喜获得元现金", text(started(AresOpenAppToastActivity.class), R.id.text));
    }

    @Test
    public void downloadAndInstallToastShowsTheRewardOfItsParcel() {
        AresDownLoadAndInstallToastActivity.start(app, new CoinsReward(30, "0.30", null));
        assertEquals("下载并安装应用可得 30 金币奖励", text(started(AresDownLoadAndInstallToastActivity.class), R.id.text));

        FeatureFlags.cashMode = true;
        AresDownLoadAndInstallToastActivity.start(app, new CoinsReward(30, "0.30", null));
        // The reward's money string "0.30" shows as 0.3, so the screen formats the number instead
        // of showing the string as given.
        assertEquals("点击领取 0.3 元现金", text(started(AresDownLoadAndInstallToastActivity.class), R.id.text));
    }

    @Test
    public void withdrawResultToastShowsTheTextOfItsGuideType() {
        AdGuideWithdrawResultToastActivity.start(app, WithdrawGuideType.CLICK);
        assertEquals("点击下方按钮立即提现", text(started(AdGuideWithdrawResultToastActivity.class), R.id.text));
        AdGuideWithdrawResultToastActivity.start(app, WithdrawGuideType.INSTALL);
        assertEquals("安装应用即可提现", text(started(AdGuideWithdrawResultToastActivity.class), R.id.text));
    }

    @Test
    public void withdrawToastShowsTheResultAndAnIntentWithoutExtrasCloses() {
        AdGuideWithdrawToastActivity.start(app);
        assertEquals("提现申请已提交，请留意到账", text(started(AdGuideWithdrawToastActivity.class), R.id.text));

        // Built directly rather than through start, so the intent has no extras; in that case the
        // screen must finish itself and leave the text empty.
        AdGuideWithdrawToastActivity bare = Robolectric.buildActivity(AdGuideWithdrawToastActivity.class,
                new Intent(app, AdGuideWithdrawToastActivity.class)).setup().get();
        assertTrue(bare.isFinishing());
        assertFalse(text(bare, R.id.text).length() > 0);
    }
}
