/*
 * Opens MainActivityWhite against a local ContentServer and AccountServer, with the video list URL
 * supplied through a fetched w_d_v.prop. The answer tab's RecyclerView fills from the served list.
 * Tests wait for the item count, then give the main looper 100 ms so the rows lay out before any
 * view holder is read. Answers are counted into SettingsPrefs, and the settings tab's first row
 * toggles a notification flag stored there. tearDown waits for the screen's auto login to end
 * before stopping the servers that login uses.
 */
package com.fenvilor.video.whitepackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvilor.video.R;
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
import com.fenvilor.video.common.widget.viewparent.WhiteVideoListPlayerView;
import app.core2.LoginManager;
import app.core2.SdkConfig2;
import app.toast.SettingsPrefs;
import sdk.core.SdkCore;
import server.account.AccountServer;
import server.content.ContentServer;
import testing.CloudFiles;

/**
 * The white main screen as the launcher opens it: its answer page lists the quiz videos of the
 * content server stand-in (found through video_list_url in w_d_v.prop) and counts the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityWhiteTest {
    @Rule public final CloudFiles cloud = new CloudFiles();
    private final ContentServer content = new ContentServer();
    private AccountServer accounts;

    @Before
    public void setUp() throws Exception {
        // The content server starts before any screen, since open() and the tests read its URLs.
        content.start();
        accounts = new AccountServer();
        SettingsPrefs.init(cloud.app);
        SdkCore.getInstance(cloud.app).setStorage(new SdkConfig2()).setUploader(new SdkConfig2.ErrorHandler())
                .setEventTypes(SdkConfig2.defaultIds).init();
        cloud.server.putFile("a_global.prop", "host=" + accounts.url() + "\n");
        // The account host is fetched before any screen starts its auto login.
        cloud.fetch("a_global.prop");
    }

    @After
    public void tearDown() throws InterruptedException {
        CloudFiles.waitFor(() -> !LoginManager.loggingIn.get()); // the screen's auto login ends before its server
        content.stop();
        accounts.stop();
    }

    /**
     * Writes and fetches the list URL before building, because the screen reads video_list_url as
     * it starts. Each call builds a new activity, so one test can open two screens.
     */
    private MainActivityWhite open(String listUrl) throws InterruptedException {
        cloud.server.putFile("w_d_v.prop", "video_list_url=" + listUrl + "\n");
        cloud.fetch("w_d_v.prop");
        return Robolectric.buildActivity(MainActivityWhite.class).setup().get();
    }

    @Test
    public void answerPageListsTheServedVideosAndCountsARightAnswer() throws Exception {
        // The int is the index of the right option: for "cat" it is 1, the second option string.
        content.putVideo("cat", new byte[] {1}, new byte[] {2}, 1, "狗", "猫");
        content.putVideo("sun", new byte[] {3}, new byte[] {4}, 0, "太阳", "月亮");
        MainActivityWhite activity = open(content.listUrl());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Exactly two tabs are built, the answer tab and the settings tab.
        assertEquals(2, tabs.getTabCount());
        assertEquals("答题", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_title)).getText());
        assertEquals("设置", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_title)).getText());

        RecyclerView list = activity.findViewById(R.id.rcv_home);
        // Waits for the served list to reach the adapter before touching any row.
        CloudFiles.waitFor(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list lays out on the next frames
        VideoAdapter.QuestionViewHolder first = (VideoAdapter.QuestionViewHolder) list.findViewHolderForAdapterPosition(0);
        // Questions are numbered by position starting at 1, so position 0 shows "#1".
        assertEquals("#1", first.getQuestionText().getText());
        // the first slot shows option 1 ("猫", the right one), the second option 0
        assertEquals("猫", first.getAnswerOneText().getText());
        assertEquals("狗", first.getAnswerTwoText().getText());

        first.getAnswerOneLayout().performClick(); // a guest login lets the answer through
        TextView count = activity.findViewById(R.id.tv_answer_count);
        CloudFiles.waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals("1", count.getText().toString());
        // The result mark of the tapped slot becomes visible once the answer is counted.
        assertEquals(View.VISIBLE, first.getAnswerOneResult().getVisibility());
        // Both the total and the right-answer count reach 1, because slot one held the right
        // option.
        assertEquals(1, SettingsPrefs.getInt("white_AnswerNum", 0));
        assertEquals(1, SettingsPrefs.getInt("white_AnswerOkNum", 0));
        first.getAnswerTwoLayout().performClick(); // answered already: nothing changes
        // The total stays at 1 after the second tap.
        assertEquals(1, SettingsPrefs.getInt("white_AnswerNum", 0));
    }

    @Test
    public void aListDetachedWhilePausedPlaysItsVideoAgainOnResume() throws Exception {
        content.putVideo("cat", new byte[] {1}, new byte[] {2}, 1, "狗", "猫");
        cloud.server.putFile("w_d_v.prop", "video_list_url=" + content.listUrl() + "\n");
        cloud.fetch("w_d_v.prop");
        ActivityController<MainActivityWhite> controller = Robolectric.buildActivity(MainActivityWhite.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rcv_home);
        CloudFiles.waitFor(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        VideoAdapter.QuestionViewHolder first = (VideoAdapter.QuestionViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, first.thumbImage.getVisibility()); // the first frame came

        // Paused first, so the detach and reattach below happen while the screen is in the
        // background.
        controller.pause();
        WhiteVideoListPlayerView player = controller.get().findViewById(R.id.video_player);
        ViewGroup parent = (ViewGroup) player.getParent();
        first.thumbImage.setVisibility(View.VISIBLE); // until the next first frame
        parent.removeView(player); // as a page or fragment transition does
        parent.addView(player);
        // The thumbnail hides again only if playback starts over on resume and a new first frame
        // arrives.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, first.thumbImage.getVisibility());
    }

    @Test
    public void aFailingListShowsTheErrorViewAndAnEmptyOneTheNoDataView() throws Exception {
        // A path the content server does not serve makes the list load fail.
        MainActivityWhite failing = open(content.url() + "missing");
        View error = failing.findViewById(R.id.data_error_view);
        CloudFiles.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The loading view is hidden once the error view shows.
        assertEquals(View.GONE, failing.findViewById(R.id.loading_layout).getVisibility());

        // With no videos put, the list URL serves an empty list. This second screen is built
        // within the same test.
        MainActivityWhite empty = open(content.listUrl());
        View noData = empty.findViewById(R.id.no_data_view);
        CloudFiles.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // An empty list is not treated as an error.
        assertEquals(View.GONE, empty.findViewById(R.id.data_error_view).getVisibility());
    }

    @Test
    public void settingsPageSwitchChangesTheNotificationSetting() throws Exception {
        // An empty list is enough here, since only the settings tab is used.
        MainActivityWhite activity = open(content.listUrl());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // The settings list exists only after the settings page is created on tab selection.
        CloudFiles.waitFor(() -> activity.findViewById(R.id.recyclerView) != null);
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Reads true with a default of true, so either the flag was never written or it is on
        // before the tap.
        assertTrue(SettingsPrefs.getBoolean("white_notifition_eanbel", true));
        // Tapping the first settings row turns the flag off.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(SettingsPrefs.getBoolean("white_notifition_eanbel", true));
    }
}
