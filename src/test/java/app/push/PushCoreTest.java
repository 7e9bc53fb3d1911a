/*
 * Runs the app's push startup against a PushServer the test starts, whose url comes from
 * push.prop. setUp resets the static started flags, dispatcher listeners and binder flags, then
 * starts the startup tasks so push initialisation runs again in each test. One test waits until
 * both the default and jpush tokens reach the server and match the tokens the vendor layer holds.
 * The other delivers a message and follows the notification's tap through PushActivity to the web
 * page.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.AppContext;
import app.launch.config.LaunchConfig;
import com.fenvilor.video.base.WebViewActivity;
import mod.startup.core.task.StartupInterceptor;
import push.notify.PushActivity;
import push.vendor.VendorPush;
import server.push.PushServer;
import support.token.TokenService;
import testing.CloudFiles;

/** Push started by the app's start (PushInitTask): tokens bound on the push server, a message shown and tapped. */
@RunWith(RobolectricTestRunner.class)
public class PushCoreTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    private final PushServer pushServer = new PushServer();

    @Before
    public void setUp() throws Exception {
        pushServer.start();
        cloud.server.putFile("push.prop", "host=" + pushServer.url() + "\n");
        cloud.fetch("push.prop");
        // These singletons keep their state across tests in the same process. The reset returns
        // them to the never-started, unbound state, so the start below sets push up again.
        PushCore.started.set(false);
        TokenService.getInstance().started.set(false);
        MessageDispatcher.getInstance().listeners.clear();
        DefaultPushBinder.getInstance().bound = false;
        JPushBinder.getInstance().bound = false;
        StartupInterceptor.INSTANCE.start(cloud.app); // the privacy agreement given (CloudFiles): App's start tasks run
    }

    @After
    public void tearDown() {
        pushServer.stop();
    }

    @Test
    public void vendorTokensReachThePushServer() throws Exception {
        String clientId = AppContext.getClientId();
        // The tokens are bound asynchronously, so the test polls until the server holds both for
        // this client id.
        CloudFiles.waitFor(() -> pushServer.tokenOf(clientId, "default") != null && pushServer.tokenOf(clientId, "jpush") != null);

        assertEquals(VendorPush.tokenOf(cloud.app, VendorPush.FCM), pushServer.tokenOf(clientId, "default"));
        assertEquals(VendorPush.tokenOf(cloud.app, VendorPush.JPUSH), pushServer.tokenOf(clientId, "jpush"));
    }

    @Test
    public void messageShowsNotificationWhoseTapOpensItsUrl() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("messageId", "m1");
        data.put("sid", "s1");
        data.put("messageType", "0");
        // The body is a JSON payload carrying the title, text, url and show mode that the
        // notification is built from.
        data.put("body", "{\"type\":0,\"title\":\"Quiz time\",\"rich_content\":\"A new quiz waits\",\"url\":\"https://quiz.invalid/today\",\"show_mode\":2}");
        assertTrue(VendorPush.deliver(data));
        NotificationManager manager = (NotificationManager) cloud.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after deliver returns, so the test polls the shadow
        // manager until it records one.
        CloudFiles.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Quiz time", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap's saved intent names the launch activity as its component, not the web page.
        assertEquals(LaunchConfig.getLaunchActivity().getName(), tap.getComponent().getClassName());

        ActivityController<PushActivity> opened = Robolectric.buildActivity(PushActivity.class, tap).create();
        // PushActivity finishes as soon as it is created, and the next activity it has started is
        // the web page, carrying the message's url.
        assertTrue(opened.get().isFinishing());
        Intent page = shadowOf(cloud.app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://quiz.invalid/today", page.getStringExtra(WebViewActivity.URL));
    }
}
