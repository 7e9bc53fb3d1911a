/*
 * Builds AdGuideDialogActivity and reads its texts through AdGuideToastsTest.text. It steps the
 * main looper until the banner's first step changes, then clicks the screen's button. The static
 * cleanClickListener is set before the build and cleared at the end, because it outlives the
 * activity.
 */
package com.galmera.hulkadguidesdk;

import static com.galmera.hulkadguidesdk.AdGuideToastsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;

import com.galmera.hulkadguidesdk.ui.AdGuideDialogActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.toast.AppSessionState;

import static org.robolectric.Shadows.shadowOf;

/** The four-step guide: its title, the first step shown, and its button handing the screen on. */
@RunWith(RobolectricTestRunner.class)
public class AdGuideDialogActivityTest {
    /** The privacy agreement was given: App's start holds every other screen back until then. */
    @Before
    public void agreed() {
        AppSessionState.setLaunchReady(true);
    }

    @Test
    public void showsTheStepsAndItsButtonCallsTheCleanListener() {
        List<Activity> clicked = new ArrayList<>();
        // Static, so it must be set before the activity is built to receive the click.
        AdGuideDialogActivity.cleanClickListener = clicked::add;
        AdGuideDialogActivity dialog = Robolectric.buildActivity(AdGuideDialogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("轻松 4 步  快速提现", text(dialog, R.id.tv_title));
        assertEquals("点击下载应用", text(dialog, R.id.tv_desc1));
        assertEquals("最高可得 0.75 元现金奖励", text(dialog, R.id.tv_desc2));

        // the banner moves on by itself, one step every two seconds
        for (int i = 0; i < 25 && text(dialog, R.id.tv_desc1).equals("点击下载应用"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals("点击安装应用", text(dialog, R.id.tv_desc1));
        assertEquals("最高可得 1.25 元现金奖励", text(dialog, R.id.tv_desc2));

        dialog.findViewById(R.id.button).performClick();
        // One click gives exactly one call, and its argument is the guide activity itself.
        assertEquals(1, clicked.size());
        assertSame(dialog, clicked.get(0));
        // Cleared so the listener and the list it captured do not reach later tests.
        AdGuideDialogActivity.cleanClickListener = null;
    }
}
