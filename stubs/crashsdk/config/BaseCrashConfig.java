package crashsdk.config;

import android.app.Application;

import java.util.List;

import app.crash.CrashCallback;

/**
 * Stand-in for the crash SDK's config (crashsdk, a private SDK with no public artifact): what the
 * app tells the engine about itself, and the collectors that fill each report.
 */
public abstract class BaseCrashConfig {
    public abstract String getBuildId();

    public abstract String getAppKey();

    public abstract String getVersionName();

    public abstract boolean isDebugMode();

    public abstract boolean isDebuggable();

    public abstract String getProcessName();

    public abstract boolean isEnabled();

    public abstract String getAppPackageName();

    public abstract Application getApplication();

    public abstract String getChannelId();

    public abstract int getVersionCode();

    public abstract List<CrashCallback> getCollectors();

    public abstract String getTimestamp();

    /** Where reports would be uploaded; the stand-in keeps them on the device. */
    public String getServerUrl() {
        return null;
    }
}
