/*
 * Starts AdDownloadPackagesActivity with two GuidePackage entries in its ARG_PACKAGES extra: one
 * app not yet installed and one installed but not yet opened. It then checks each row's texts and
 * what its button does. The row helper forces a measure and layout of the list at 1080×1920,
 * because nothing lays it out in the test and view holders would otherwise be missing. The APK
 * file and the installed game come from WithdrawAdLinkScreensTest's helpers.
 */
package com.galmera.hulkadguidesdk;

import static com.galmera.hulkadguidesdk.WithdrawAdLinkScreensTest.GAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galmera.hulkadguidesdk.ui.AdDownloadPackagesActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.toast.AppSessionState;
import org.robolectric.RuntimeEnvironment;

import sdk.guide.core.receiver.GuidePackage;
import sdk.guide.core.receiver.NotInstalledPackage;
import sdk.guide.core.receiver.NotOpenedPackage;

/** The list of downloaded ad apps to install or open for a reward, from its ARG_PACKAGES extra. */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadPackagesActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The privacy agreement was given: App's start holds every other screen back until then. */
    @Before
    public void agreed() {
        AppSessionState.setLaunchReady(true);
    }

    private AdDownloadPackagesActivity start(String apkPath) {
        ArrayList<GuidePackage> packages = new ArrayList<>();
        // Row 0 needs an APK path to install from. Its trailing 30 is the reward, shown as "+30"
        // on the button.
        packages.add(new NotInstalledPackage("com.example.chess", "Chess", null, "com.example.chess", "ad_41", "0.3", apkPath, 30));
        // Row 1 carries no APK path, since it only needs opening. Its 20 becomes "+20".
        packages.add(new NotOpenedPackage(GAME, "Example Game", null, GAME, "ad_42", "0.2", 20));
        Intent intent = new Intent(app, AdDownloadPackagesActivity.class).putParcelableArrayListExtra("ARG_PACKAGES", packages);
        AdDownloadPackagesActivity screen = Robolectric.buildActivity(AdDownloadPackagesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // An AT_MOST height lets the list size itself to its rows within 1920 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowEachAppAndItsRewardAndInstallHandsTheApkOver() throws Exception {
        File apk = WithdrawAdLinkScreensTest.apk("chess.apk");
        AdDownloadPackagesActivity screen = start(apk.getPath());
        View install = row(screen, 0);
        assertEquals("Chess", text(install, R.id.tv_app_name));
        assertEquals("安装应用领金币", text(install, R.id.tv_desc));
        assertEquals("+30金币", text(install, R.id.button));
        View open = row(screen, 1);
        assertEquals("Example Game", text(open, R.id.tv_app_name));
        assertEquals("打开应用领金币", text(open, R.id.tv_desc));
        assertEquals("+20金币", text(open, R.id.button));
        // The open row shows its pointing animation.
        assertEquals(View.VISIBLE, open.findViewById(R.id.finger_up_animation_view).getVisibility());

        install.findViewById(R.id.button).performClick();
        Intent installer = shadowOf(screen).getNextStartedActivity();
        // The install intent carries the APK MIME type, which the platform's package installer
        // handles.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Coming back from the installer on request code 1000 closes the screen, even when the
        // result is cancelled.
        screen.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openLaunchesTheAppAndClosesOnceTheRewardIsSettled() {
        // Installs the game package first, so launching it resolves to a component.
        WithdrawAdLinkScreensTest.installGame();
        AdDownloadPackagesActivity screen = start(null);
        row(screen, 1).findViewById(R.id.button).performClick();
        assertEquals(GAME, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Launching the app does not close the screen at once; closing waits for the reward to
        // settle.
        assertFalse(screen.isFinishing());
        // Five seconds of main-looper time lets the delayed settle run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(screen.isFinishing());
    }
}
