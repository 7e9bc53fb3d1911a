package com.norvolix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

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

import app.account.userinfo.Account2;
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
        WechatConfig.registerApp(app, "");
        LoginManager.instance.autoLogin();
        CloudFiles.waitFor(() -> !LoginManager.loggingIn.get());
        signInWithWechat();
        SdkManager.getInstance().userInfo = null;
        WithdrawRepository.getInstance().getTaskInfoData().setValue(null);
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
        wechat.answer(app, shadowOf(app).getNextStartedActivity(), true);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create();
        CloudFiles.waitFor(() -> account.get() != null);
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
        TaskApi.fetchTaskWithParams("{\"type\":\"brisk\"}", "withdraw_deposit", null);
        CloudFiles.waitFor(() -> !server.users.values().iterator().next().activeDays.isEmpty());
    }

    private AresWithDrawInfoActivity openWithdrawPage() throws InterruptedException {
        AresWithDrawInfoActivity page = Robolectric.buildActivity(AresWithDrawInfoActivity.class).setup().get();
        CloudFiles.waitFor(() -> page.withdrawInfo != null && optionOf(page, 30) >= 0);
        return page;
    }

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
        assertEquals("0.30", ((TextView) page.findViewById(R.id.ares_tv_balance_value)).getText().toString());
        page.adapter.listener.onItemSelected(optionOf(page, 30));
        page.adapter.listener.onButtonClick();
        CloudFiles.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WithdrawSuccessDialog);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(shown), shown instanceof WithdrawSuccessDialog);
        assertEquals("0.30", ((WithdrawSuccessDialog) shown).withdrawValue);
        TaskServer.User user = server.users.values().iterator().next();
        assertEquals(0, user.balance());
        assertEquals(30, user.withdrawals.get(0).getInt("amount"));
    }

    @Test
    public void aWithdrawAboveTheBalanceShowsTheServersRefusal() throws Exception {
        earnAndBeActive();
        AresWithDrawInfoActivity page = openWithdrawPage();
        server.users.values().iterator().next().coins = 0;
        page.adapter.listener.onItemSelected(optionOf(page, 30));
        page.adapter.listener.onButtonClick();
        CloudFiles.waitFor(() -> "balance too low".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("balance too low", ShadowToast.getTextOfLatestToast());
        assertTrue(server.users.values().iterator().next().withdrawals.isEmpty());
    }
}
