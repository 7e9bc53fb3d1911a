/*
 * Configures the crash engine for the app by extending BaseCrashConfig with the app key, build id,
 * version and process data. The constructor builds a fixed core list of collectors and a list of
 * extra collector types. getCollectors combines the two into a fresh read-only list on each call.
 * Most getters read live values from AppContext or the Application rather than fields, and the
 * version code is looked up lazily.
 */
package app.crash;

import android.app.Application;

import androidx.annotation.Nullable;

import app.core.AppContext;
import app.crash.collector.AnrCollector;
import app.crash.collector.AppInfoCollector;
import app.crash.collector.AppStateCollector;
import app.crash.collector.BasicInfoCollector;
import app.crash.collector.BuildPropCollector;
import app.crash.collector.ConfigurationCollector;
import app.crash.collector.CrashConfigCollector;
import app.crash.collector.DiskCollector;
import app.crash.collector.DisplayCollector;
import app.crash.collector.LogcatCollector;
import app.crash.collector.MemoryCollector;
import app.crash.collector.XlogCollector;
import app.device.ProcessUtils;
import crashsdk.config.BaseCrashConfig;
import crashsdk.util.PackageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Deprecated
public class CrashConfig extends BaseCrashConfig {
    public final String appPackageName;
    public final String appKey;
    public final String buildId;
    public final boolean debuggable;
    public boolean debugMode = false;
    public int cachedVersionCode;

    public Application application;
    public BasicInfoCollector baseCollector;
    public List<CrashCallback> collectors;
    public List<CollectorType> extraCollectors;

    /**
     * Takes every value from AppContext and always marks the config as debuggable.
     */
    public CrashConfig() {
        this(AppContext.getApplication(), AppContext.getAppKey(), AppContext.getBuildId(), AppContext.getVersionCode(), true);
    }

    public CrashConfig(Application application, String appKey, String buildId, int cachedVersionCode, boolean debuggable) {
        String appPackageName = application.getPackageName();
        this.appKey = appKey;
        this.buildId = buildId;
        this.appPackageName = appPackageName;
        this.debuggable = debuggable;
        this.cachedVersionCode = cachedVersionCode;

        // setup is final and empty, so calling it before application is assigned has no effect.
        this.setup();

        this.application = application;

        // The basic collector is kept in its own field as well as in the list, so callers can
        // reach it directly.
        baseCollector = new BasicInfoCollector();
        collectors = new ArrayList<>();
        collectors.add(baseCollector);
        collectors.add(new AppInfoCollector(this.application));
        collectors.add(new AppStateCollector(this.application));

        // These types are only instantiated inside getCollectors. MEMORY and SCREENSHOT are left
        // out, so only these seven are tried.
        extraCollectors = Arrays.asList(
                CollectorType.LOGCAT, CollectorType.BUILD_PROP, CollectorType.CONFIGURATION,
                CollectorType.DISPLAY, CollectorType.DISK, CollectorType.ANR, CollectorType.XLOG
        );
    }

    /**
     * Reads the channel id through the given source and turns any Throwable into a printed stack
     * trace and a null result.
     */
    @Nullable
    public static String safeChannelId(CrashConfigCollector.Source collector) {
        try {
            return collector.getChannelId();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Same guard as safeChannelId, applied to the version name.
     */
    @Nullable
    public static String safeVersion(CrashConfigCollector.Source collector) {
        try {
            return collector.getVersionName();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public final void setup() {

    }

    @Override
    public final String getBuildId() {
        return buildId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getVersionName() {
        return AppContext.getVersionName();
    }

    @Override
    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public boolean isDebuggable() {
        return debuggable;
    }

    @Override
    public String getProcessName() {
        return ProcessUtils.getCurrentProcessName();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Reads from the Application on each call, not from the appPackageName field.
     */
    @Override
    public String getAppPackageName() {
        return getApplication().getPackageName();
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public String getChannelId() {
        return AppContext.getChannelId();
    }

    /**
     * -1 marks an unknown version code. The first call asks PackageUtils and caches the answer,
     * and a value still at -1 is reported as 0.
     */
    @Override
    public int getVersionCode() {
        if (cachedVersionCode == -1) {
            cachedVersionCode = PackageUtils.getVersionCode(application);
        }
        return cachedVersionCode == -1 ? 0 : cachedVersionCode;
    }

    @Override
    public List<CrashCallback> getCollectors() {
        // Copies the core list so repeated calls never grow the stored list. The config collector
        // is added after the core collectors and before the extras.
        List<CrashCallback> callback = new ArrayList<>(collectors);
        callback.add(new CrashConfigCollector(application, this));
        for (CollectorType collector : extraCollectors) {
            // Each extra type is created on its own. A type that throws, such as SCREENSHOT, is
            // skipped and the rest are still added.
            try {
                callback.add(createCollector(collector));
            } catch (Throwable ignored) {

            }
        }
        return Collections.unmodifiableList(callback);
    }

    //当前时间,单位秒
    @Override
    public String getTimestamp() {
        // Whole seconds, truncated: 1700000123456 ms gives "1700000123".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Maps each type to a new collector, and the Android-dependent ones get the stored
     * application. SCREENSHOT throws instead of returning a collector.
     */
    public final CrashCallback createCollector(CollectorType type) {
        switch (type) {
            case LOGCAT:
                return new LogcatCollector();
            case BUILD_PROP:
                return new BuildPropCollector();
            case CONFIGURATION:
                return new ConfigurationCollector(application);
            case DISPLAY:
                return new DisplayCollector(application);
            case MEMORY:
                return new MemoryCollector();
            case DISK:
                return new DiskCollector();
            case SCREENSHOT:
                throw new IllegalArgumentException("Not Implement");
            case ANR:
                return new AnrCollector(application);
            case XLOG:
                return new XlogCollector(application);
        }

        return null;
    }

    public enum CollectorType {
        LOGCAT,
        BUILD_PROP,
        CONFIGURATION,
        DISPLAY,
        MEMORY,
        SCREENSHOT,
        DISK,
        ANR,
        XLOG
    }

    @Override
    public String toString() {
        return "";
    }
}
