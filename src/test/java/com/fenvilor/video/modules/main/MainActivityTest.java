/*
 * Opens MainActivity under Robolectric against content, task and account servers whose urls arrive
 * through three cloud files fetched in setUp. The first test checks the two tabs and the home list
 * filled from the content server, then taps a right answer and waits until the task server records
 * it with its coins. The others open the me page through the jump_fragment extra, log out, and
 * check the single recreate that needRecreate causes on return. They also follow the share and
 * cancel account rows. The static needRecreate and the task client's cached user info are reset in
 * setUp because they outlive each test.
 */
package com.fenvilor.video.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvilor.video.R;
import com.fenvilor.video.modules.cancellation.CancellationActivity;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import answer.page.VideoAdapter;
import app.core2.SdkConfig2;
import app.toast.SettingsPrefs;
import ares.SdkManager;
import sdk.core.SdkCore;
import server.account.AccountServer;
import server.content.ContentServer;
import server.task.TaskServer;
import testing.CloudFiles;

/**
 * The main screen of a domestic build as SplashActivity and TaskActivity open it: its home page lists
 * the quiz videos of the content stand-in and pays answers through the task client; its me page shows
 * the account and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public final CloudFiles cloud = new CloudFiles();
    private final ContentServer content = new ContentServer();
    private AccountServer accounts;
    private TaskServer tasks;

    @Before
    public void setUp() throws Exception {
        content.start();
        accounts = new AccountServer();
        tasks = new TaskServer(accounts);
        SettingsPrefs.init(cloud.app);
        app.toast.AppSessionState.setLaunchReady(true); // agreed: App's start lets the screen stay
        SdkCore.getInstance(cloud.app).setStorage(new SdkConfig2()).setUploader(new SdkConfig2.ErrorHandler())
                .setEventTypes(SdkConfig2.defaultIds).init();
        cloud.server.putFile("a_global.prop", "host=" + accounts.url() + "\n");
        cloud.server.putFile("ares_w_d_l.prop", "task_domain=" + tasks.url() + "\n");
        cloud.server.putFile("w_d_v.prop", "video_list_url=" + content.listUrl() + "\n");
        cloud.fetch("a_global.prop", "ares_w_d_l.prop", "w_d_v.prop");
        SdkManager.getInstance().userInfo = null; // the task client's session of an earlier test
        // needRecreate is static, so a true value left by an earlier test would make this test's
        // screen recreate when it resumes.
        MainActivity.needRecreate = false;
    }

    @After
    public void tearDown() {
        content.stop();
        tasks.stop();
        accounts.stop();
    }

    private static ActivityController<MainActivity> open(String jumpFragment) {
        // A null value leaves the pager on the home page, while "MyFragment" selects the me page
        // at index 1.
        Intent intent = new Intent().putExtra("jump_fragment", jumpFragment);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void opensOnTheHomeListAndARightAnswerPaysThroughTheTaskClient() throws Exception {
        // The int before the two answer texts is the right answer's position. For cat it is 1, the
        // second text, which the row shows as its first answer.
        content.putVideo("cat", new byte[] {1}, new byte[] {2}, 1, "狗", "猫");
        content.putVideo("sun", new byte[] {3}, new byte[] {4}, 0, "太阳", "月亮");
        MainActivity activity = open(null).get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("首页", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_title)).getText());
        assertEquals("我的", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_title)).getText());
        assertEquals(0, ((ViewPager2) activity.findViewById(R.id.view_pager)).getCurrentItem());

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list fills asynchronously from the content server, and waiting for two items covers
        // both videos.
        CloudFiles.waitFor(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list lays out on the next frames
        VideoAdapter.QuestionViewHolder first = (VideoAdapter.QuestionViewHolder) list.findViewHolderForAdapterPosition(0);
        // The question text numbers rows from 1.
        assertEquals("#1", first.getQuestionText().getText());
        assertEquals("猫", first.getAnswerOneText().getText());

        first.getAnswerOneLayout().performClick(); // the right one; the guest login lets it through
        // The answer is paid through the task server after the guest login. The wait ends once a
        // user there has one answer, and that answer pays 100 coins.
        CloudFiles.waitFor(() -> tasks.users.values().stream().anyMatch(u -> u.answers == 1));
        TaskServer.User user = tasks.users.values().iterator().next();
        assertEquals(1, user.answers);
        assertEquals(100, user.coins);
    }

    @Test
    public void jumpFragmentOpensTheMePageWhoseLogoutRecreatesTheScreenOnce() throws Exception {
        ActivityController<MainActivity> controller = open("MyFragment");
        MainActivity activity = controller.get();
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.view_pager)).getCurrentItem());
        TextView userId = activity.findViewById(R.id.tv_user_id);
        CloudFiles.waitFor(() -> userId.getText().length() > 0); // the guest that autoLogin signed in
        assertFalse(userId.getText().toString().isEmpty());

        activity.findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout recreates the activity, so the controller now holds a new instance.
        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);

        // the me page of another host sets needRecreate and finishes it: back in front, this one recreates once
        MainActivity.needRecreate = true;
        // Taking the controller through stop, restart and resume brings the screen back to the
        // front, where the flag set above is read.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity again = controller.get();
        assertNotSame(recreated, again);
        // The recreate cleared the flag, so a further pause and resume keeps the same instance.
        assertFalse(MainActivity.needRecreate);
        controller.pause().resume();
        assertSame(again, controller.get());
    }

    @Test
    public void meMenuRowsShareTheAppAndOpenTheCancelAccountPage() {
        MainActivity activity = open("MyFragment").get();
        activity.findViewById(R.id.menu_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, whose text is the app name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.menu_cancellation).performClick();
        Intent cancel = shadowOf(activity).getNextStartedActivity();
        assertEquals(CancellationActivity.class.getName(), cancel.getComponent().getClassName());
        // The cancel account page is built from the intent the row started, and its back button
        // must finish it.
        CancellationActivity page = Robolectric.buildActivity(CancellationActivity.class, cancel).setup().get();
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }
}
