/*
 * Writes a crash_config entry that joins the app's package name with the channel, version, build
 * id, app key and process name returned by the BaseCrashConfig given at construction. The two
 * public getters pass the same config reads on, with the same signatures as the nested Source
 * interface.
 */
package app.crash.collector;

import android.app.Application;

import app.crash.CrashCallback;
import app.crash.CrashReport;
import crashsdk.config.BaseCrashConfig;

/** What the app's crash config says of the build: channel, version, key, build and process. */
public class CrashConfigCollector extends CrashCallback {
    /** The channel and version a report names. */
    public interface Source {
        String getChannelId();

        String getVersionName();
    }

    private final Application app;
    private final BaseCrashConfig config;

    public CrashConfigCollector(Application app, BaseCrashConfig config) {
        this.app = app;
        this.config = config;
    }

    public String getChannelId() {
        return config.getChannelId();
    }

    public String getVersionName() {
        return config.getVersionName();
    }

    @Override
    public void handleCrash(CrashReport report, Thread thread, Throwable throwable) {
        // Every value is read from config when the crash is handled, not cached at construction.
        report.getContentStore().writeString("crash_config", "package=" + app.getPackageName()
                + "\nchannel=" + getChannelId() + "\nversion=" + getVersionName()
                + "\nbuild=" + config.getBuildId() + "\napp_key=" + config.getAppKey()
                + "\nprocess=" + config.getProcessName());
    }
}
