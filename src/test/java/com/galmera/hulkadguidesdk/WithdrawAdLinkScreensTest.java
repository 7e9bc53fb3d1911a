/*
 * Tests the screens of the withdraw ad-link flow by building each activity from a stored Record or
 * from extras and clicking its buttons. Before each test, the invalidator sweeps storage as it
 * would after a process start. The helpers build a Record, an empty APK file and a launchable
 * installed app; installGame and GAME are also used by InstalledDialogActivityTest. Several
 * screens end by starting AdGuideWithdrawToastActivity, and the tests read that start from the
 * application's start queue.
 */
package com.galmera.hulkadguidesdk;

import static com.galmera.hulkadguidesdk.AdGuideToastsTest.started;
import static com.galmera.hulkadguidesdk.AdGuideToastsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;

import com.galmera.hulkadguidesdk.ui.AdGuideWithdrawToastActivity;
import com.galmera.hulkadguidesdk.withdraw.internal.LocalStorage;
import com.galmera.hulkadguidesdk.withdraw.internal.LocalStorage.Record;
import com.galmera.hulkadguidesdk.withdraw.internal.LocalStorage.State;
import com.galmera.hulkadguidesdk.withdraw.internal.WithdrawAdLinkAppDownloadedActivity;
import com.galmera.hulkadguidesdk.withdraw.internal.WithdrawAdLinkAppGuideActivity;
import com.galmera.hulkadguidesdk.withdraw.internal.WithdrawAdLinkAppInstalledActivity;
import com.galmera.hulkadguidesdk.withdraw.internal.WithdrawAdLinkGuideActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.toast.AppSessionState;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/** The withdraw ad-link screens: the downloaded app's install, the installed app's open, the guides. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawAdLinkScreensTest {
    static final String GAME = "com.example.game";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void processStart() {
        AppSessionState.setLaunchReady(true);
        // Removes records that an earlier test left in progress in the shared LocalStorage
        // singleton.
        LocalStorageDataInvalidatorTest.processStart();
    }

    /**
     * A new APK in this test's files dir. FileProvider keeps the roots it resolved in a static
     * cache, and each Robolectric test has its own data dir, so the cache is dropped first.
     */
    static File apk(String name) throws Exception {
        // Reads the private static field by name, so a FileProvider that names it differently
        // makes this throw NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // An empty file is enough, because the test checks only the intent passed to the installer
        // and never the APK's contents.
        new FileOutputStream(apk).close();
        return apk;
    }

    static Record record(State state, String apkPath) {
        // Every record shares the id ad_42 and the package GAME, so the installed-screen test's
        // findRecord("ad_42") looks up this same record.
        return new Record("ad_42", "strategy", GAME, apkPath, "Example Game", null, state);
    }

    /** An installed app with a launcher screen, as the package manager knows it. */
    static void installGame() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(GAME, GAME + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity and a MAIN/LAUNCHER filter are both needed for a launch intent for GAME to
        // resolve; addActivityIfNotPresent keeps repeated calls from adding a second copy.
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void downloadedScreenHandsTheApkToTheInstaller() throws Exception {
        File apk = apk("game.apk");
        WithdrawAdLinkAppDownloadedActivity.Companion.start(app, record(State.DOWNLOADED_NOT_INSTALLED, apk.getPath()));
        WithdrawAdLinkAppDownloadedActivity screen = started(WithdrawAdLinkAppDownloadedActivity.class);
        assertEquals("Example Game", text(screen, R.id.tv_app_name));

        screen.findViewById(R.id.btn_install).performClick();
        // Read from the screen's shadow rather than the application's, because the screen starts
        // the installer itself.
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data Uri comes from FileProvider under this authority rather than a plain file path,
        // so the installer is given a content Uri for the app's private file.
        assertEquals("com.fenvilor.video.installapkprovider", install.getData().getAuthority());
    }

    @Test
    public void installedScreenOpensTheAppAndCompletesTheFlow() {
        installGame();
        Bundle extras = new Bundle();
        extras.putParcelable("record", record(State.INSTALLED_NOT_OPENED, null));
        extras.putBoolean("fromAppStore", true);
        ActivityController<WithdrawAdLinkAppInstalledActivity> controller = Robolectric.buildActivity(
                WithdrawAdLinkAppInstalledActivity.class, new Intent(app, WithdrawAdLinkAppInstalledActivity.class).putExtras(extras)).setup();
        WithdrawAdLinkAppInstalledActivity screen = controller.get();
        assertEquals("Example Game", text(screen, R.id.tv_app_name));

        screen.findViewById(R.id.btn_open).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(GAME, open.getComponent().getPackageName());
        // Clicking open moves the stored record to COMPLETE before the screen closes.
        assertEquals(State.COMPLETE, LocalStorage.INSTANCE.findRecord("ad_42").get().getState());

        // Simulates leaving for the opened app and coming back; on return the screen finishes and
        // starts the withdraw toast.
        controller.pause().stop().restart().start().resume();
        assertTrue(screen.isFinishing());
        assertEquals(AdGuideWithdrawToastActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appGuideShowsItsStepAndLaterClosesWithTheToast() {
        Bundle extras = new Bundle();
        extras.putParcelable(WithdrawAdLinkAppGuideActivity.ARGS_RECORD, record(State.INSTALLED_NOT_OPENED, null));
        extras.putSerializable(WithdrawAdLinkAppGuideActivity.ARGS_AD_GUIDE_WITHDRAW_TYPE,
                WithdrawAdLinkAppGuideActivity.AdGuideWithdrawType.OPEN);
        extras.putString(WithdrawAdLinkAppGuideActivity.ARGS_FROM_SOURCE, "withdraw_page");
        WithdrawAdLinkAppGuideActivity screen = Robolectric.buildActivity(WithdrawAdLinkAppGuideActivity.class,
                new Intent(app, WithdrawAdLinkAppGuideActivity.class).putExtras(extras)).setup().get();
        assertEquals("立即打开", text(screen, R.id.btn_open));
        // Compares the resource id the drawable was created from, so the OPEN guide type must show
        // this exact step image.
        assertEquals(R.drawable.wifi_pop_dakai,
                shadowOf(((android.widget.ImageView) screen.findViewById(R.id.iv_withdraw_guide_schedule)).getDrawable()).getCreatedFromResId());

        // Cancelling closes the guide and also starts the withdraw toast.
        screen.findViewById(R.id.tv_cancel_withdraw).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(AdGuideWithdrawToastActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideConfirmCallsTheWithdrawCallbackAndCloses() {
        List<String> confirmed = new ArrayList<>();
        // withdrawCallback is static, which is why the test's last line sets it back to null for
        // the tests that follow.
        WithdrawAdLinkGuideActivity.withdrawCallback = () -> confirmed.add("confirm");
        WithdrawAdLinkGuideActivity screen = Robolectric.buildActivity(WithdrawAdLinkGuideActivity.class,
                new Intent(app, WithdrawAdLinkGuideActivity.class).putExtra("fromSource", "withdraw_page")).setup().get();
        View confirm = screen.findViewById(R.id.btn_withdraw);
        confirm.performClick();
        // Exactly one entry, so one click calls the callback once.
        assertEquals(1, confirmed.size());
        assertTrue(screen.isFinishing());
        WithdrawAdLinkGuideActivity.withdrawCallback = null;
    }
}
