/*
 * Drives the task page in Robolectric against local account and task servers. setUp points the
 * cloud config files at those servers, starts the SDK, logs in a guest and completes task 101, so
 * the balance is already positive before any page opens. Each test starts a page through
 * startTaskPage, which records its controller; most then wait in openTaskPage for a balance and
 * the task rows. They tap a task row, the chest box, the sign row or the withdraw button, then
 * check both the page's state and the server's record of the one user. tearDown waits for the
 * repository's loads to end and drains the main looper before it destroys the recorded pages and
 * stops both servers.
 */
package com.fenvilor.video.modules.tab_task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core2.LoginManager;
import app.core2.SdkConfig2;
import app.model.AresTask;
import app.model.TaskData;
import app.toast.SettingsPrefs;
import app.video.core.feature.task.TaskListFragment;
import app.withdraw.task.TaskApi;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.WithdrawRepository;
import app.withdraw.task.bean.TaskPromotionBto;
import ares.SdkManager;
import com.fenvilor.video.modules.main.MainActivity;
import com.norvolix.core.ui.R;
import com.norvolix.view.AresTaskMainView;
import com.norvolix.view.AresTaskSignView;
import sdk.core.SdkCore;
import server.account.AccountServer;
import server.task.TaskServer;
import testing.CloudFiles;

/** The task page (TaskActivity and its task centre) against the task server stand-in, for a guest account. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    /**
     * The rule supplies the app and a file server; the prop files put on that server and fetched
     * are how the code under test learns the account host and the task domain.
     */
    @Rule public final CloudFiles cloud = new CloudFiles();
    private AccountServer accounts;
    private TaskServer server;
    /**
     * Holds every controller that startTaskPage built, so tearDown can pause, stop and destroy
     * each page even when the test fails after opening it.
     */
    private final List<ActivityController<TaskActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        accounts = new AccountServer();
        server = new TaskServer(accounts);
        SettingsPrefs.init(cloud.app);
        // a_global.prop carries the account host and ares_w_d_l.prop the task domain; both are
        // fetched before the SDK init and the login, so those calls reach the local servers.
        cloud.server.putFile("a_global.prop", "host=" + accounts.url() + "\n");
        cloud.server.putFile("ares_w_d_l.prop", "task_domain=" + server.url() + "\n");
        cloud.fetch("a_global.prop", "ares_w_d_l.prop");
        SdkCore.getInstance(cloud.app).setStorage(new SdkConfig2()).setUploader(new SdkConfig2.ErrorHandler())
                .setEventTypes(SdkConfig2.defaultIds).init();
        // autoLogin runs in the background; waiting until loggingIn clears means the guest exists
        // on the servers before task 101 is asked for.
        LoginManager.instance.autoLogin();
        CloudFiles.waitFor(() -> !LoginManager.loggingIn.get());
        SdkManager.getInstance().userInfo = null; // an earlier test's account, of its own account server
        // a video watched: 3000 coins, 30 fen
        AtomicReference<TaskPromotionBto> done = new AtomicReference<>();
        // Completing task 101 gives the guest 3000 coins, which every test's home reply then
        // shows; onError is empty, so a failed call is not reported here and done stays null.
        TaskApi.fetchTaskByCode(101, new TaskCallback<TaskPromotionBto>() {
            public void onSuccess(TaskPromotionBto data) { done.set(data); }
            public void onError(int code, String message) { }
        });
        CloudFiles.waitFor(() -> done.get() != null);
    }

    @After
    public void tearDown() throws InterruptedException {
        // the page's loads in flight end first: the repository takes no new load while one is in flight
        WithdrawRepository repository = WithdrawRepository.getInstance();
        // Waiting on both flags covers a task-list load and a sign-in that may still be running
        // when the test body returns.
        CloudFiles.waitFor(() -> !repository.initialized && !repository.signingIn);
        shadowOf(Looper.getMainLooper()).idle(); // and their results land: a post left queued stops the next ones
        for (ActivityController<TaskActivity> page : pages) {
            page.pause().stop().destroy(); // its observers of the repository's live data go with it
        }
        // The task server was built around the account server, so it is stopped first.
        server.stop();
        accounts.stop();
    }

    private TaskActivity startTaskPage() {
        // setup() takes the page through create, start, resume and visible, so it begins its loads
        // at once; the controller is recorded before the page is returned.
        ActivityController<TaskActivity> controller = Robolectric.buildActivity(TaskActivity.class).setup();
        pages.add(controller);
        return controller.get();
    }

    private TaskActivity openTaskPage() throws InterruptedException {
        TaskActivity page = startTaskPage();
        // The balance turns positive only once the home reply arrives, because setUp earned 3000
        // coins; more than one id means the rows have been bound as well.
        CloudFiles.waitFor(() -> page.balance > 0 && tasksShown(page).size() > 1);
        return page;
    }

    /** The tasks of the task centre's rows: the receivable row's, then the group's. */
    private static List<Integer> tasksShown(TaskActivity page) {
        List<Integer> ids = new ArrayList<>();
        // Ids come in adapter order and, within a row, its task list before its current task; a
        // null list counts as empty, so a row holding only a current task still adds its id.
        for (TaskData row : ((TaskListFragment) page.taskFragment).taskView.adapter.items) {
            for (AresTask task : row.getTaskList() != null ? row.getTaskList() : new ArrayList<AresTask>()) {
                ids.add(task.getId());
            }
            if (row.getCurrentTask() != null) {
                ids.add(row.getCurrentTask().getId());
            }
        }
        return ids;
    }

    @Test
    public void theTaskPageShowsTheBalanceAndTheTasksOfTheHomeReply() throws Exception {
        TaskActivity page = openTaskPage();
        // The page's balance must equal the balance in TaskApi's cached task info exactly (delta
        // 0), and the coin text shows the 3000 earned in setUp.
        assertEquals(TaskApi.getTaskInfo().getUserInfo().getBalance(), page.balance, 0);
        assertEquals("3000", page.binding.coinsText.getText().toString());
        // By tasksShown's order, 103 is the receivable row's task and 101 and 102 come from the
        // group.
        assertEquals("[103, 101, 102]", tasksShown(page).toString());
    }

    @Test
    public void aTapOnAReceivableTaskReceivesItsCoins() throws Exception {
        TaskActivity page = openTaskPage();
        double before = page.balance;
        RecyclerView receivable = page.taskFragment.taskView.findViewById(R.id.rv_core_task);
        // The receivable list creates its first view holder only after layout, so the click waits
        // until position 0 exists.
        CloudFiles.waitFor(() -> receivable.findViewHolderForAdapterPosition(0) != null);
        receivable.findViewHolderForAdapterPosition(0).itemView.performClick();
        // setUp logs in one guest only, so the first user the server holds is the account under
        // test.
        TaskServer.User user = server.users.values().iterator().next();
        CloudFiles.waitFor(() -> page.balance > before);
        assertEquals(1, (int) user.done.get(103));
        assertEquals(5000, user.coins);
        // Receiving task 103 takes the coins from 3000 to 5000, so the balance grows by 5000/3000;
        // a balance of 30 must reach 50, within 0.01.
        assertEquals(before * 5 / 3, page.balance, 0.01); // 3000 coins, then 5000
    }

    @Test
    public void theTaskCentresSignRowSignsInOnceADayWhenTheSignInStatusComes() throws Exception {
        TaskActivity page = openTaskPage();
        // The sync makes the server record one sign day and pay 100 coins, taking the guest from
        // 3000 to 3100.
        TaskApi.syncTask(); // what the task centre's popups ask for
        TaskServer.User user = server.users.values().iterator().next();
        CloudFiles.waitFor(() -> user.signDays.size() == 1 && user.coins == 3100);
        AresTaskSignView signRow = page.taskFragment.taskView.adapter.userPanelRef.get().signView;
        // The row builds its day cells only after the sign-in status arrives, so the test waits
        // for all seven before it checks them.
        CloudFiles.waitFor(() -> signRow.signContainer.getChildCount() == 7);
        assertEquals(7, signRow.signContainer.getChildCount());
        assertEquals(3100, user.coins); // day 1: 100 coins
        CloudFiles.waitFor(() -> signRow.signData.isTodayActive());
        // The request count is read after today is active, so the assertion below can show that
        // the click sent nothing.
        int asked = server.requests.get();
        signRow.performClick(); // today is signed: the row says so and asks the server nothing
        assertEquals("今日已签到，明天继续", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requests.get());
    }

    @Test
    public void theTaskCentreShowsAReloadedListAfterItsViewIsDetachedAndAttachedAgain() throws Exception {
        TaskActivity page = openTaskPage();
        AresTaskMainView view = page.taskFragment.taskView;
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view); // as a page or fragment transition does
        parent.addView(view);
        // Task 104 is added on the server after the view was re-attached, so it can only appear
        // through a reload that the re-attached view observes.
        server.addTask(new TaskServer.Task(104, "看资讯", "read_news_2", 0, "https://news.app.example/2", 1000, 3, false));
        CloudFiles.waitFor(() -> !WithdrawRepository.getInstance().initialized); // the page's own load ends first
        // refreshTaskInfo asks for the home reply again; 104 showing up last proves that the
        // re-attached view still receives the repository's updates.
        TaskApi.refreshTaskInfo();
        CloudFiles.waitFor(() -> tasksShown(page).contains(104));
        assertEquals("[103, 101, 102, 104]", tasksShown(page).toString());
    }

    @Test
    public void aTapOnTheChestBoxPaysItsCoinsAndItsAdVariantPaysThemOnceMore() throws Exception {
        TaskActivity page = openTaskPage();
        TaskServer.User user = server.users.values().iterator().next();
        // The click pays the box's coins on the server and records one box time before the reward
        // popup appears, so both are checked as soon as a dialog exists.
        page.binding.chestView.performClick();
        CloudFiles.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(3200, user.coins); // the box's 200
        assertEquals(1, user.boxTimes.size());
        Dialog reward = ShadowDialog.getLatestDialog(); // its coins' popup
        reward.dismiss(); // closing it opens the ad variant
        // The ad variant pays the box's 200 coins again: 3200 + 200 = 3400.
        CloudFiles.waitFor(() -> user.coins == 3400);
        assertEquals(3400, user.coins);
    }

    @Test
    public void theChestBoxStaysHiddenWhileItsSwitchIsOff() throws Exception {
        // The switch file is fetched before the page starts, so the page reads baoxiang_swtich as
        // 0 when it is created.
        cloud.server.putFile("w_d_v.prop", "baoxiang_swtich=0\n");
        cloud.fetch("w_d_v.prop");
        assertEquals(View.GONE, startTaskPage().binding.chestView.getVisibility());
    }

    @Test
    public void theWithdrawButtonOpensTheMePageOfTheMainScreen() throws Exception {
        TaskActivity page = startTaskPage();
        // Empties the queue of started activities, so the next read returns only the intent that
        // the button sends.
        while (shadowOf(cloud.app).getNextStartedActivity() != null) { }
        page.binding.withdrawButton.performClick();
        Intent started = shadowOf(cloud.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The intent targets MainActivity, and its jump_fragment extra names MyFragment.
        assertEquals("MyFragment", started.getStringExtra("jump_fragment"));
    }
}
