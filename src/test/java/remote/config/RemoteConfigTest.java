/*
 * Checks that a properties file and a single value put on the config server become readable
 * through RemoteConfig after one fetch. It also checks that defaults cover keys and files the
 * server never sent, and that the fetched file is saved in the app's files directory.
 */
package remote.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.CloudFiles;

/** Cloud values fetched from the config server stand-in are served through RemoteConfig.impl. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule public final CloudFiles cloud = new CloudFiles();

    @Test
    public void servesFetchedFilesAndValues() throws Exception {
        cloud.server.putFile("a_global.prop", "\uFEFFhost=http://127.0.0.1:9/v2/\n");
        cloud.server.putValue("main", "OadcXrg", "0");
        // read before the fetch: the default, remembered as missing until the file arrives
        assertEquals("none", RemoteConfig.impl.getStringWithDefault("a_global.prop", "host", "none"));

        assertEquals(Collections.singletonList("a_global.prop"), cloud.fetch("a_global.prop"));
        assertEquals("http://127.0.0.1:9/v2/", RemoteConfig.impl.getStringWithDefault("a_global.prop", "host", "none"));
        assertEquals("dflt", RemoteConfig.impl.getStringWithDefault("a_global.prop", "missing", "dflt"));
        // absent.prop is never put on the server or fetched, so the caller's default of 7 comes
        // back.
        assertEquals(7, RemoteConfig.getIntValue("absent.prop", "k", 7));
        assertEquals("0", RemoteConfig.impl.getString("OadcXrg", "1"));
        assertTrue(new File(cloud.app.getFilesDir(), "a_global.prop").exists());
    }
}
