package remote.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.core.AppContext;
import cloud.sync.CloudManager;
import com.fenvilor.video.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.config.ConfigServer;

/** Cloud values fetched from the config server stand-in are served through RemoteConfig.impl. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private final ConfigServer server = new ConfigServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void servesFetchedFilesAndValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, 34, "", false, "com.fenvilor.video", R.string.app_name, 0);
        server.putFile("a_global.prop", "\uFEFFhost=http://127.0.0.1:9/v2/\n");
        server.putValue("main", "OadcXrg", "0");
        server.start();
        app.getSharedPreferences(CloudManager.PREFS, 0).edit().putString(CloudManager.KEY_SERVER, server.url()).commit();
        // read before the fetch: the default, remembered as missing until the file arrives
        assertEquals("none", RemoteConfig.impl.getStringWithDefault("a_global.prop", "host", "none"));
        List<String> updated = Collections.synchronizedList(new ArrayList<>());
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
        for (int i = 0; i < 200 && updated.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Collections.singletonList("a_global.prop"), updated);
        assertEquals("http://127.0.0.1:9/v2/", RemoteConfig.impl.getStringWithDefault("a_global.prop", "host", "none"));
        assertEquals("dflt", RemoteConfig.impl.getStringWithDefault("a_global.prop", "missing", "dflt"));
        assertEquals(7, RemoteConfig.getIntValue("absent.prop", "k", 7));
        assertEquals("0", RemoteConfig.impl.getString("OadcXrg", "1"));
        assertTrue(new java.io.File(app.getFilesDir(), "a_global.prop").exists());
    }
}
