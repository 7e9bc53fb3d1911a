/*
 * Drives the WeChat login from a plain Activity through WechatLogin, with a WechatApp answering
 * the SDK's request and a local AccountServer, then checks which account AccountManager holds.
 * setUp points the config file's host at the account server and fetches it. It then starts the SDK
 * core and WeChat registration and waits for the auto login, keeping the stored account as the
 * guest that each test compares against. startWxAuth and fetchUserInfo turn asynchronous callbacks
 * into return values: they store into an AtomicReference and idle the main looper until it is set.
 */
package wechat.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import app.account.userinfo.UserInfo;
import app.account.userinfo.UserInfoRepository;
import app.core2.LoginManager;
import app.core2.SdkConfig2;
import app.toast.SettingsPrefs;
import com.fenvilor.video.wxapi.WXEntryActivity;
import com.sdk.core.account.login.LoginCallback;
import com.sdk.core.net.request.RequestCallback;
import sdk.core.SdkCore;
import server.account.AccountServer;
import server.wechat.WechatApp;
import testing.CloudFiles;

/**
 * The WeChat login as the withdraw page starts it (AresWithDrawInfoActivity.startWxAuth: a
 * WechatLogin on the page, startLogin), over a guest account, with the WeChat app and the
 * account server played by their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    @Rule public final CloudFiles cloud = new CloudFiles();
    private AccountServer server;
    private WechatApp wechat;
    private Application app;
    private Account2 guest;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        wechat = new WechatApp("Lin", "http://127.0.0.1/lin.png");
        server.wechat = wechat;
        app = cloud.app;
        SettingsPrefs.init(app);
        // The host entry carries the account server's address and is fetched before the SDK is
        // started below.
        cloud.server.putFile("a_global.prop", "host=" + server.url() + "\n");
        cloud.fetch("a_global.prop");
        // as App starts the account SDK, the WeChat SDK and the auto login
        SdkCore.getInstance(app).setStorage(new SdkConfig2()).setUploader(new SdkConfig2.ErrorHandler())
                .setEventTypes(SdkConfig2.defaultIds).init();
        WechatConfig.registerApp(app, "");
        LoginManager.instance.autoLogin();
        // autoLogin completes asynchronously, so waiting until loggingIn clears makes the account
        // read next the settled guest.
        CloudFiles.waitFor(() -> !LoginManager.loggingIn.get());
        guest = AccountManager.getStoredAccount(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * startWxAuth's calls; WeChat answers the SDK's request (consent or not, the code spent or
     * not) and calls WXEntryActivity back. Returns the account, or the failure "code message".
     */
    private Object startWxAuth(boolean consent, boolean spendCode) throws InterruptedException {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> result = new AtomicReference<>();
        WechatLogin weixinLogin = new WechatLogin(page);
        weixinLogin.startLogin(new LoginCallback() {
            public void onPrePrepare(int loginType) { }
            public void onPreLogin(int loginType) { }
            public void onPrepareFinish() { }
            public void onLoginSuccess(Account2 account) { result.set(account); }
            public void onLoginFailed(int code, String error) { result.set(code + " " + error); }
        });
        String code = wechat.answer(app, shadowOf(app).getNextStartedActivity(), consent);
        if (spendCode) {
            // Exchanging the code here spends it, so the server refuses it when the login later
            // presents it, which gives the -101 case.
            wechat.exchange(code);
        }
        Intent callback = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());
        // Only create() is driven; the login result is then awaited by idling the main looper.
        Robolectric.buildActivity(WXEntryActivity.class, callback).create();
        CloudFiles.waitFor(() -> result.get() != null);
        weixinLogin.release();
        return result.get();
    }

    private Object fetchUserInfo() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        new UserInfoRepository(app).fetchUserInfo(new RequestCallback<UserInfo>() {
            public void onStart() { }
            public void onSuccess(UserInfo info) { result.set(info); }
            // A failure stores only the code, which is why the logout test compares the result
            // with the number 40005.
            public void onFailure(int code, String message) { result.set(code); }
            public void onFinish() { }
        });
        CloudFiles.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void wechatCodeSignsInTheAccountTheMePageShows() throws Exception {
        Account2 account = (Account2) startWxAuth(true, false);
        // the me page shows AccountManager.getAccount: nickname, picture and user id
        Account2 shown = AccountManager.getAccount(app);
        assertEquals(account.supaNo, shown.supaNo);
        assertEquals(9, shown.loginType);
        assertEquals("Lin", shown.nickname);
        assertEquals("http://127.0.0.1/lin.png", shown.pictureUrl);
        assertEquals(shown.supaNo, shown.userId);
        assertTrue(AccountManager.isLoggedIn(app));
        // A supaNo that differs from the guest's shows that the guest account was not reused for
        // the WeChat sign-in.
        assertFalse(shown.supaNo.equals(guest.supaNo));
        UserInfo info = (UserInfo) fetchUserInfo();
        assertEquals("Lin", info.nickname);
        // The server's bind info links the account to the openId of the user WeChat answered as.
        assertEquals(wechat.user.openId, info.bindInfo.get("9").openId);
    }

    @Test
    public void codeTheServerRefusesReportsItsErrorAndKeepsTheGuest() throws Exception {
        // The code and message from onLoginFailed are joined by one space in startWxAuth.
        assertEquals("-101 invalid code", startWxAuth(true, true));
        assertEquals(guest.supaNo, AccountManager.getAccount(app).supaNo);
        assertEquals(11, AccountManager.getAccount(app).loginType);
    }

    @Test
    public void declinedAuthReportsNoCodeAndKeepsTheGuest() throws Exception {
        // A declined answer fails with -100 rather than the server's -101, and the guest stays the
        // stored account.
        assertEquals("-100 wechat get code error!", startWxAuth(false, false));
        assertEquals(guest.supaNo, AccountManager.getAccount(app).supaNo);
    }

    @Test
    public void logoutClearsTheAccount() throws Exception {
        startWxAuth(true, false);
        AccountManager.logout(app);
        assertFalse(AccountManager.isLoggedIn(app));
        assertNull(AccountManager.getAccount(app));
        // After logout the user-info request fails, and its failure code is what fetchUserInfo
        // returns.
        assertEquals(40005, fetchUserInfo());
    }
}
