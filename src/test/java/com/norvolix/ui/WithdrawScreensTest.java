/*
 * Exercises the withdraw, withdraw-record, check-in and lucky-wheel pages in Robolectric against
 * local account, task and WeChat servers. setUp points the cloud config at the account and task
 * servers, starts the SDK and auto-logs in. It then signs in with WeChat through WechatLogin and
 * WXEntryActivity, clears the cached user info and task data, and installs a package named
 * com.tencent.mm. Most tests first call earnAndBeActive, so the single user holds 3000 coins and
 * an active day. Each test then opens a page, acts through its adapter listener, its views or its
 * JavaScript bridge, and checks both the page and the server's user record.
 */
package com.norvolix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.ViewGroup;
import android.webkit.WebView;

import app.account.userinfo.Account2;
import app.model.AresTask;
import app.reward.task.TaskType;
import app.selvafen.SelvaFenBridge;
import app.core2.LoginManager;
import app.core2.SdkConfig2;
import app.toast.SettingsPrefs;
import app.withdraw.task.TaskApi;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.WithdrawRepository;
import app.withdraw.task.bean.TaskPromotionBto;
import ares.SdkManager;
import com.fenvilor.video.wxapi.WXEntryActivity;
import com.norvolix.core.ui.R;
import com.sdk.core.account.login.LoginCallback;
import reward.dialog.WithdrawSuccessDialog;
import sdk.core.SdkCore;
import server.account.AccountServer;
import server.task.TaskServer;
import server.wechat.WechatApp;
import testing.CloudFiles;
import wechat.login.WechatConfig;
import wechat.login.WechatLogin;

/**
 * The withdraw, check-in and withdraw-record pages against the task server stand-in, for an
 * account signed in with WeChat (as the withdraw page's startWxAuth does).
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawScreensTest {
    @Rule public final CloudFiles cloud = new CloudFiles();
    private AccountServer accounts;
    private TaskServer server;
    private WechatApp wechat;
    private Application app;

    @Before
    public void setUp() throws Exception {
        accounts = new AccountServer();
        // Setting this WeChat app on the account server makes the account server and the WeChat
        // login share one WeChat user.
        wechat = new WechatApp("Lin", "http://127.0.0.1/lin.png");
        accounts.wechat = wechat;
        server = new TaskServer(accounts);
        app = cloud.app;
        SettingsPrefs.init(app);
        cloud.server.putFile("a_global.prop", "host=" + accounts.url() + "\n");
        cloud.server.putFile("ares_w_d_l.prop", "task_domain=" + server.url() + "\n");
        cloud.fetch("a_global.prop", "ares_w_d_l.prop");
        SdkCore.getInstance(app).setStorage(new SdkConfig2()).setUploader(new SdkConfig2.ErrorHandler())
                .setEventTypes(SdkConfig2.defaultIds).init();
        // WeChat is registered before signInWithWechat, because that method starts a WeChat login.
        WechatConfig.registerApp(app, "");
        LoginManager.instance.autoLogin();
        CloudFiles.waitFor(() -> !LoginManager.loggingIn.get());
        signInWithWechat();
        // Clearing the cached user info and the repository's task data keeps values from the
        // login, or from an earlier test, off the pages until their own loads arrive.
        SdkManager.getInstance().userInfo = null;
        WithdrawRepository.getInstance().getTaskInfoData().setValue(null);
        // The package is installed in the shadow package manager, so a lookup for com.tencent.mm
        // finds it.
        PackageInfo wechatApp = new PackageInfo();
        wechatApp.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechatApp);
    }

    @After
    public void tearDown() {
        server.stop();
        accounts.stop();
    }

    private void signInWithWechat() throws InterruptedException {
        // A bare activity hosts the WeChat login; the test needs nothing else from it.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Account2> account = new AtomicReference<>();
        WechatLogin login = new WechatLogin(page);
        login.startLogin(new LoginCallback() {
            public void onPrePrepare(int loginType) { }
            public void onPreLogin(int loginType) { }
            public void onPrepareFinish() { }
            public void onLoginSuccess(Account2 result) { account.set(result); }
            public void onLoginFailed(int code, String error) { }
        });
        // The WeChat app answers the intent that startLogin launched; the next started activity is
        // the callback intent, and creating WXEntryActivity with it completes the login.
        wechat.answer(app, shadowOf(app).getNextStartedActivity(), true);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create();
        CloudFiles.waitFor(() -> account.get() != null);
        // The login is released only after the account has arrived, so that nothing still in
        // flight is cut off.
        login.release();
    }

    /** A task done (3000 coins = 30 fen) and today active, as the app's start asks for it. */
    private void earnAndBeActive() throws InterruptedException {
        AtomicReference<TaskPromotionBto> done = new AtomicReference<>();
        TaskApi.fetchTaskByCode(101, new TaskCallback<TaskPromotionBto>() {
            public void onSuccess(TaskPromotionBto data) { done.set(data); }
            public void onError(int code, String message) { }
        });
        CloudFiles.waitFor(() -> done.get() != null);
        // The brisk call on withdraw_deposit makes the server mark today as an active day; the
        // wait reads the one user's activeDays.
        TaskApi.fetchTaskWithParams("{\"type\":\"brisk\"}", "withdraw_deposit", null);
        CloudFiles.waitFor(() -> !server.users.values().iterator().next().activeDays.isEmpty());
    }

    private AresWithDrawInfoActivity openWithdrawPage() throws InterruptedException {
        AresWithDrawInfoActivity page = Robolectric.buildActivity(AresWithDrawInfoActivity.class).setup().get();
        // Waits for the withdraw info and for an item at level 30, since the list items are built
        // from the info and level 30 is the option the tests select.
        CloudFiles.waitFor(() -> page.withdrawInfo != null && optionOf(page, 30) >= 0);
        return page;
    }

    /**
     * Returns the adapter position of the first item whose option level equals fen, or -1; items
     * without an option are skipped, but their positions still count, so the index can go straight
     * to onItemSelected.
     */
    private static int optionOf(AresWithDrawInfoActivity page, int fen) {
        for (int i = 0; i < page.adapter.items.size(); i++) {
            AresWithDrawInfoActivity.ListItem item = page.adapter.items.get(i);
            if (item.option != null && item.option.getLevel() == fen) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aWithdrawWithinTheBalanceIsSubmittedAndShowsTheSuccessDialog() throws Exception {
        earnAndBeActive();
        AresWithDrawInfoActivity page = openWithdrawPage();
        // The 30 fen earned through the 3000 coins show as 0.30.
        assertEquals("0.30", ((TextView) page.findViewById(R.id.ares_tv_balance_value)).getText().toString());
        // The test calls the listener's methods in the same order as a tap on an option and then
        // on the button: select first, then submit.
        page.adapter.listener.onItemSelected(optionOf(page, 30));
        page.adapter.listener.onButtonClick();
        CloudFiles.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WithdrawSuccessDialog);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(shown), shown instanceof WithdrawSuccessDialog);
        assertEquals("0.30", ((WithdrawSuccessDialog) shown).withdrawValue);
        TaskServer.User user = server.users.values().iterator().next();
        // Withdrawing 30 of 30 fen leaves a balance of 0, and the recorded withdrawal holds the
        // amount of 30.
        assertEquals(0, user.balance());
        assertEquals(30, user.withdrawals.get(0).getInt("amount"));
        // The withdraw reloads the task list; its result lands here, not on the next test's looper.
        CloudFiles.waitFor(() -> !WithdrawRepository.getInstance().initialized);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWithdrawAboveTheBalanceShowsTheServersRefusal() throws Exception {
        earnAndBeActive();
        AresWithDrawInfoActivity page = openWithdrawPage();
        // The coins are zeroed after the page has loaded, so the page still offers the 30 option
        // and only the server can refuse it.
        server.users.values().iterator().next().coins = 0;
        page.adapter.listener.onItemSelected(optionOf(page, 30));
        page.adapter.listener.onButtonClick();
        CloudFiles.waitFor(() -> "balance too low".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("balance too low", ShadowToast.getTextOfLatestToast());
        assertTrue(server.users.values().iterator().next().withdrawals.isEmpty());
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void theRecordsPageLoadsTheNextPageAtTheEndOfTheList() throws Exception {
        earnAndBeActive();
        TaskServer.User user = server.users.values().iterator().next();
        // Twelve records with amounts 30 to 41; state 3 is set when i is 0, 3, 6 or 9, and 0
        // otherwise.
        for (int i = 0; i < 12; i++) {
            user.withdrawals.add(new JSONObject().put("amount", 30 + i).put("createTime", "2026-12-0" + (i % 9 + 1))
                    .put("state", i % 3 == 0 ? 3 : 0).put("reason", ""));
        }
        AresWithDrawLogsActivity page = Robolectric.buildActivity(AresWithDrawLogsActivity.class).setup().get();
        // The first request returns ten records, so the two others can only arrive through
        // onLoadMore.
        CloudFiles.waitFor(() -> page.adapter.records.size() == 10);
        assertEquals(10, page.adapter.records.size());
        page.onLoadMore(page.refreshLayout); // what the refresh layout calls on a pull at the end of the list
        CloudFiles.waitFor(() -> page.adapter.records.size() == 12);
        assertEquals(2, page.page);
        assertEquals(12, page.adapter.records.size());
        // Index 11 is the record added with i = 11, whose amount is 30 + 11 = 41, so the second
        // page is appended in order.
        assertEquals(41, page.adapter.records.get(11).getAmount());
    }

    @Test
    public void theLuckyPagesBridgeClaimsTheWheelsCoinsOnTheLuckyTask() throws Exception {
        server.addTask(new TaskServer.Task(104, "Lucky wheel", "lucky", 0, "ares://lucky", 500, 10, false));
        // initTasks loads the task info that holds 104; the loop below searches only the first
        // group for it.
        TaskApi.initTasks(app);
        CloudFiles.waitFor(() -> TaskApi.getTaskInfo() != null);
        AresTask lucky = null;
        for (AresTask task : TaskApi.getTaskInfo().getTaskList().get(0).getTasks()) {
            if (task.getId() == 104) {
                lucky = task;
            }
        }
        // The lucky code makes TaskType.fromTask choose LUCKY_TASK, whose handle call starts the
        // lucky page.
        assertEquals(TaskType.LUCKY_TASK, TaskType.fromTask(lucky));
        Activity taskList = Robolectric.buildActivity(Activity.class).setup().get();
        TaskType.fromTask(lucky).handle(taskList, lucky, "task_center", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The lucky page is started with the very intent that handle sent, so it receives the
        // task.
        AresLuckyActivity page = Robolectric.buildActivity(AresLuckyActivity.class, started).setup().get();
        // The bridge is registered on the web view under the name SelvaFen; the test calls it
        // directly, as the page's script would.
        SelvaFenBridge bridge = (SelvaFenBridge) shadowOf(page.webView).getJavascriptInterface("SelvaFen");
        // Asking for 500 coins through the bridge opens a dialog whose buttons are the children of
        // its content's first child.
        bridge.selvaFenMoneyMulti(500, 0);
        CloudFiles.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup buttons = (ViewGroup) content.getChildAt(0);
        // Clicks each button whose text equals the claim label; that click is what sends the claim
        // to the server.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if ("领取".contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                buttons.getChildAt(i).performClick();
            }
        }
        TaskServer.User user = server.users.values().iterator().next();
        // getOrDefault is used because done has no entry for 104 until the claim arrives.
        CloudFiles.waitFor(() -> user.done.getOrDefault(104, 0) == 1);
        assertEquals(1, (int) user.done.get(104));
        assertEquals(500, user.coins);
    }

    @Test
    public void theCheckInPageShowsTheActiveDaysFromTheServer() throws Exception {
        earnAndBeActive();
        AresCheckInRecordActivity page = Robolectric.buildActivity(AresCheckInRecordActivity.class).setup().get();
        CloudFiles.waitFor(() -> page.checkInInfo != null);
        // earnAndBeActive has already made today active, so the page shows one day in its total.
        assertTrue(page.checkInInfo.isTodayActive());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_total_check_in)).getText().toString());
    }

    @Test
    public void theCheckInPageClosesWithANoticeWhenItCannotLoad() throws Exception {
        // With the task server stopped, the page's load fails.
        server.stop();
        AresCheckInRecordActivity page = Robolectric.buildActivity(AresCheckInRecordActivity.class).setup().get();
        // On a failed load the page finishes itself and writes the notice into its own toastView.
        CloudFiles.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals("网络连接失败，请稍后重试", page.toastView.getText().toString());
    }

    @Test
    public void theCheckInPageChecksInOnceADay() throws Exception {
        AresCheckInRecordActivity page = Robolectric.buildActivity(AresCheckInRecordActivity.class).setup().get();
        // Waits for both the check-in info and the record; before the first check-in, one check-in
        // remains.
        CloudFiles.waitFor(() -> page.checkInInfo != null && page.recordLoaded);
        assertEquals(1, page.remainCount);
        page.findViewById(R.id.tv_get_active).performClick();
        TaskServer.User user = server.users.values().iterator().next();
        CloudFiles.waitFor(() -> page.remainCount == 0);
        // This test does not call earnAndBeActive, so the user starts at 0 coins and the check-in
        // pays 500.
        assertEquals(500, user.coins);
        // The toast count is read before the second click, so the wait below sees a new toast
        // instead of the previous one.
        int toasts = shadowOf(app).getShownToasts().size();
        page.findViewById(R.id.tv_get_active).performClick(); // the same day: the server refuses it
        CloudFiles.waitFor(() -> shadowOf(app).getShownToasts().size() > toasts);
        assertEquals("今日次数已达上限", page.toastView.getText().toString());
        // The refused check-in leaves the coins at 500.
        assertEquals(500, user.coins);
    }
}
