/*
 * Robolectric tests of the guest login that LoginManager.autoLogin starts, with the account SDK
 * set up before each test. login waits until LoginManager's loggingIn flag drops, then returns the
 * stored account. fetchUserInfo waits for either a UserInfo or a failure code. The tests cover six
 * cases: a first login, a repeat autoLogin that sends nothing, user info, a lost session logging
 * out, the task client moving to a new account, and reading the key from a reply without a
 * charset.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.web.api.CookieResponseInterceptor;
import account.web.api.SessionStore;
import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import app.account.userinfo.UserInfo;
import app.account.userinfo.UserInfoRepository;
import app.core2.LoginManager;
import app.core2.SdkConfig2;
import app.toast.SettingsPrefs;
import ares.SdkManager;
import com.sdk.core.net.request.RequestCallback;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sdk.core.SdkCore;
import server.account.AccountServer;
import testing.CloudFiles;

/**
 * The guest login that LoginManager.autoLogin starts, against the account
 * server stand-in that the app finds through "host" in the cloud file a_global.prop.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {
    @Rule public final CloudFiles cloud = new CloudFiles();
    private AccountServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        app = cloud.app;
        SettingsPrefs.init(app);
        // Publishes the server url as host and fetches the file, so the app's account requests go
        // to this server.
        cloud.server.putFile("a_global.prop", "host=" + server.url() + "\n");
        cloud.fetch("a_global.prop");
        // as App.initAccountSDK sets up the account SDK
        SdkCore.getInstance(app).setStorage(new SdkConfig2()).setUploader(new SdkConfig2.ErrorHandler())
                .setEventTypes(SdkConfig2.defaultIds).init();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The login App starts when it is ready: LoginManager's auto login. */
    private Account2 login() throws InterruptedException {
        LoginManager.instance.autoLogin();
        // autoLogin returns at once, and the wait lasts until loggingIn is cleared.
        CloudFiles.waitFor(() -> !LoginManager.loggingIn.get());
        assertTrue(AccountManager.isLoggedIn(app));
        return AccountManager.getStoredAccount(app);
    }

    private Object fetchUserInfo() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        new UserInfoRepository(app).fetchUserInfo(new RequestCallback<UserInfo>() {
            public void onStart() { }
            public void onSuccess(UserInfo info) { result.set(info); }
            // A failure stores the Integer code, so callers tell it apart from a UserInfo by its
            // type.
            public void onFailure(int code, String message) { result.set(code); }
            public void onFinish() { }
        });
        CloudFiles.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void noStoredAccountRegistersAsGuestAndStoresTheAccount() throws Exception {
        assertFalse(AccountManager.isLoggedIn(app));
        Account2 account = login();
        Account2 stored = AccountManager.getStoredAccount(app);
        assertEquals(account.supaNo, stored.supaNo);
        // The server keeps sessions by psu, and the stored psu must map to the same supa number.
        assertEquals(server.sessions.get(stored.psu).supaNo, stored.supaNo);
        // 11 is AccountManager.GUEST_ACCOUNT_TYPE.
        assertEquals(11, stored.loginType);
        assertTrue(AccountManager.isLoggedIn(app));
    }

    @Test
    public void withAnAccountStoredAutoLoginSendsNothing() throws Exception {
        Account2 account = login();
        LoginManager.instance.autoLogin();
        // With an account stored, loggingIn is already false right after the call, and the server
        // still holds just one session.
        assertFalse(LoginManager.loggingIn.get());
        assertEquals(1, server.sessions.size());
        assertEquals(account.psu, AccountManager.getStoredAccount(app).psu);
    }

    @Test
    public void getInfoFillsTheUserInfoOfTheStoredAccount() throws Exception {
        Account2 account = login();
        UserInfo info = (UserInfo) fetchUserInfo();
        assertEquals(account.supaNo, info.supaNo);
        // The server's nickname for a guest is that fixed prefix followed by its supa number.
        assertEquals("游客" + account.supaNo, info.nickname);
    }

    @Test
    public void errorCode40005LogsOut() throws Exception {
        login();
        // With every server session dropped, the info request fails with 40005, and that failure
        // must clear the stored account.
        server.sessions.clear();
        assertEquals(40005, fetchUserInfo());
        assertFalse(AccountManager.isLoggedIn(app));
    }

    @Test
    public void aLogoutAndTheNextLoginMoveTheTaskClientToTheNewAccount() throws Exception {
        Account2 first = login();
        SdkManager.getInstance().getUserInfo(); // the task client's session
        // logout clears SdkManager's userInfo, so the getUserInfo call below reads the new login's
        // account instead of the first one.
        AccountManager.logout(app);
        Account2 next = login();
        assertFalse(next.supaNo.equals(first.supaNo));
        assertEquals(next.supaNo, SdkManager.getInstance().getUserInfo().supaNo);
    }

    /** An account server's answer of type application/json without a charset still gives its key. */
    @Test
    public void anAnswerWithoutCharsetStoresTheServerKey() throws Exception {
        // A hand-built 200 reply whose media type has no charset, passed straight to the
        // interceptor with no network involved.
        Response response = new Response.Builder().request(new Request.Builder().url(server.url()).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("{\"data\":{\"key\":\"k1\"}}".getBytes(), MediaType.get("application/json")))
                .build();
        new CookieResponseInterceptor(app).readResponse(response);
        // getServerCer returns the key taken from the reply's data object.
        assertEquals("k1", SessionStore.getInstance().getServerCer());
    }
}
