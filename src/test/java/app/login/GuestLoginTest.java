package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import app.account.userinfo.UserInfo;
import app.account.userinfo.UserInfoRepository;
import app.core.AppContext;
import app.core.ConfigStore;
import app.core2.SdkConfig2;
import cloud.sync.CloudManager;
import com.fenvilor.video.R;
import com.sdk.core.account.login.LoginCallback;
import com.sdk.core.net.request.RequestCallback;
import remote.config.ConfigProvider;
import remote.config.RemoteConfig;
import sdk.core.SdkCore;
import server.account.AccountServer;
import server.config.ConfigServer;

/**
 * The guest login as LoginManager.autoLogin starts it (AccountManager.login), against the account
 * server stand-in that the app finds through "host" in the cloud file a_global.prop.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {
    private final ConfigServer config = new ConfigServer();
    private AccountServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, 34, "", false, "com.fenvilor.video", R.string.app_name, 0);
        config.putFile("a_global.prop", "host=" + server.url() + "\n");
        config.start();
        app.getSharedPreferences(CloudManager.PREFS, 0).edit().putString(CloudManager.KEY_SERVER, config.url()).commit();
        List<String> updated = new ArrayList<>();
        RemoteConfig.addFileUpdateListener(updated::add, "a_global.prop");
        RemoteConfig.impl.prefetch();
        RemoteConfig.impl.setProvider(new ConfigProvider() {
            public String getAppId() { return "34"; }
            public String getAppKey() { return ""; }
            public boolean isEnabled() { return false; }
            public String getChannel() { return ""; }
            public String getVersion() { return ""; }
            public List<String> getExcludedPackages() { return new ArrayList<>(); }
        });
        waitFor(() -> !updated.isEmpty());
        // as App.initAccountSDK sets up the account SDK
        SdkCore.getInstance(app).setStorage(new SdkConfig2()).setUploader(new SdkConfig2.ErrorHandler())
                .setEventTypes(SdkConfig2.defaultIds).init();
    }

    @After
    public void tearDown() {
        server.stop();
        config.stop();
        // the cloud values stay cached in memory for the rest of the run otherwise
        ConfigStore.propertiesCache.evictAll();
        ConfigStore.memoryCache.evictAll();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Account2 login() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        AccountManager.login(app, new LoginCallback() {
            public void onPreLogin(int loginType) { }
            public void onPrePrepare(int loginType) { }
            public void onPrepareFinish() { }
            public void onLoginSuccess(Account2 account) { result.set(account); }
            public void onLoginFailed(int code, String message) { result.set(code + " " + message); }
        });
        waitFor(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof Account2);
        return (Account2) result.get();
    }

    private Object fetchUserInfo() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        new UserInfoRepository(app).fetchUserInfo(new RequestCallback<UserInfo>() {
            public void onStart() { }
            public void onSuccess(UserInfo info) { result.set(info); }
            public void onFailure(int code, String message) { result.set(code); }
            public void onFinish() { }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void noStoredAccountRegistersAsGuestAndStoresTheAccount() throws Exception {
        assertFalse(AccountManager.isLoggedIn(app));
        Account2 account = login();
        Account2 stored = AccountManager.getStoredAccount(app);
        assertEquals(account.supaNo, stored.supaNo);
        assertEquals(server.sessions.get(stored.psu).supaNo, stored.supaNo);
        assertEquals(11, stored.loginType);
        assertTrue(AccountManager.isLoggedIn(app));
    }

    @Test
    public void getInfoFillsTheUserInfoOfTheStoredAccount() throws Exception {
        Account2 account = login();
        UserInfo info = (UserInfo) fetchUserInfo();
        assertEquals(account.supaNo, info.supaNo);
        assertEquals("guest" + account.supaNo, info.nickname);
    }

    @Test
    public void errorCode40005LogsOut() throws Exception {
        login();
        server.sessions.clear();
        assertEquals(40005, fetchUserInfo());
        assertFalse(AccountManager.isLoggedIn(app));
    }
}
