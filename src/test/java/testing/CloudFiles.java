/*
 * A JUnit rule that, before each test, sets up the app context and starts a local config server,
 * then stores its address under CloudManager.KEY_SERVER. After each test it stops the server and
 * empties ConfigStore's static caches and missing-key and missing-file sets. Tests put files on
 * server and then call fetch. fetch registers an update listener, prefetches, installs a provider,
 * and runs the main looper until every named file has reported an update.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.core.AppContext;
import app.toast.AppSessionState;
import app.core.ConfigStore;
import cloud.sync.CloudManager;
import com.fenvilor.video.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import remote.config.ConfigProvider;
import remote.config.RemoteConfig;
import server.config.ConfigServer;

/**
 * Starts the app's context as App does, and the config server stand-in with the files a test puts
 * in it; fetch() has the app's engine fetch them. The engine's memory caches are cleared after.
 */
public class CloudFiles extends ExternalResource {
    public final ConfigServer server = new ConfigServer();
    public Application app;

    @Override
    protected void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, 34, "", false, "com.fenvilor.video", R.string.app_name, 0);
        // the privacy agreement was given, so App's start holds no screen back (the start's own tests clear it)
        AppSessionState.setLaunchReady(true);
        server.start();
        // commit() writes synchronously rather than in the background, so the address is stored
        // before any fetch reads it.
        app.getSharedPreferences(CloudManager.PREFS, 0).edit().putString(CloudManager.KEY_SERVER, server.url()).commit();
    }

    @Override
    protected void after() {
        server.stop();
        ConfigStore.propertiesCache.evictAll();
        ConfigStore.memoryCache.evictAll();
        ConfigStore.missingKeys.clear();
        ConfigStore.missingFiles.clear();
    }

    /** Sets the engine's provider as App does, and waits until the named files are updated. */
    public List<String> fetch(String... files) throws InterruptedException {
        // The list is synchronized because the listener adds to it while waitFor keeps reading its
        // size from the test thread.
        List<String> updated = Collections.synchronizedList(new ArrayList<>());
        RemoteConfig.addFileUpdateListener(updated::add, files);
        RemoteConfig.impl.prefetch();
        RemoteConfig.impl.setProvider(new ConfigProvider() {
            public String getAppId() { return "34"; }
            public String getAppKey() { return ""; }
            public boolean isEnabled() { return false; }
            public String getChannel() { return ""; }
            public String getVersion() { return ""; }
            public List<String> getExcludedPackages() { return new ArrayList<>(); }
        });
        // waitFor gives up after a minute without failing, so the caller then gets a shorter list
        // rather than an exception.
        waitFor(() -> updated.size() >= files.length);
        // a read by App's start before the download marks a file missing until the process restarts;
        // the files fetched here stand for files that an earlier run of the app downloaded
        ConfigStore.missingFiles.removeAll(Arrays.asList(files));
        return updated;
    }

    /** Runs the main looper until done, for at most a minute (a loaded machine is slow). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 6000 rounds of a 10 ms sleep make the one-minute cap; each round idles the main looper
        // so that callbacks posted to it run on this thread.
        for (int i = 0; i < 6000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
