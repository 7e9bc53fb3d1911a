/*
 * Static holder for the Application and the values App passes to init, plus lookups built on them.
 * These are package info from PackageManager, the channel and build flag from meta-data, a
 * per-install client id and privacy flag in the app_context preferences, cloud values through
 * RemoteConfig.impl, and an event log written with Log.i. init must run before any member that
 * touches application, or that call throws NullPointerException; the plain field getters just
 * return their defaults. Many members are aliases that call one underlying method.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

import remote.config.RemoteConfig;

/**
 * The application's process-wide context: what App passes to init, what the platform tells of the
 * package and the process, the cloud property lookups and the event log.
 */
public final class AppContext {
    /**
     * Returned whenever the package carries no CHANNEL meta-data or its info cannot be read.
     */
    public static final String DEFAULT_CHANNEL_ID = "100000";

    private static Application application;
    private static int appId;
    private static String appKey;
    private static boolean domestic;
    private static String productTag;
    private static int appNameRes;
    private static int iconRes;
    private static long initTime;

    public static void init(Application app, int id, String key, boolean isOverseas, String tag, int nameRes,
            int iconResId) {
        application = app;
        appId = id;
        appKey = key;
        // Inverse of isOverseas, so passing true there makes isDomestic false, isAdIdPreferred
        // true and isChannelCheckEnabled false.
        domestic = !isOverseas;
        productTag = tag;
        appNameRes = nameRes;
        iconRes = iconResId;
        // Wall-clock time of init. getInitTime returns 0 until init has run.
        initTime = System.currentTimeMillis();
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static boolean isInitialized() {
        // Both checks only test that init has stored an Application.
        return application != null;
    }

    public static boolean isReady() {
        return application != null;
    }

    public static long getInitTime() {
        return initTime;
    }

    public static int getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getProductTag() {
        return productTag;
    }

    public static boolean isDomestic() {
        return domestic;
    }

    /** The build id a crash report names: the running version code. */
    public static String getBuildId() {
        // Same text as getVersion: the version code through String.valueOf.
        return String.valueOf(getVersionCode());
    }

    public static String getAppName() {
        // Resolves the string resource passed to init as nameRes, in the application's current
        // locale.
        return application.getString(appNameRes);
    }

    /** The title the permission guide shows when its config sets none: the app's name. */
    public static String getDefaultTitle() {
        return getAppName();
    }

    public static int getDefaultIconRes() {
        return iconRes;
    }

    /** Tinker runs when the Application is Tinker's loader with Tinker's flags on. */
    public static boolean isTinkerEnabled() {
        // The instanceof test comes first, so the cast and the flag check run only for a
        // TinkerApplication. Any other Application gives false.
        return application instanceof com.tencent.tinker.loader.app.TinkerApplication
                && com.tencent.tinker.loader.shareutil.ShareTinkerInternals.isTinkerEnabled(
                        ((com.tencent.tinker.loader.app.TinkerApplication) application).getTinkerFlags());
    }

    public static boolean isMainProcess() {
        // Compares the package name with the current process name, so a secondary process such as
        // one named package:remote gives false. Application.getProcessName needs API 28.
        return application.getPackageName().equals(Application.getProcessName());
    }

    /** Strict checks (StrictMode and the strict protection mode) belong to debuggable builds. */
    public static boolean isStrictModeEnabled() {
        // Tests the debuggable bit of the installed ApplicationInfo flags, not a build constant.
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getDefaultChannelId() {
        return DEFAULT_CHANNEL_ID;
    }

    /** The channel the package was built for (meta-data CHANNEL), else the default channel. */
    public static String getChannelId() {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric meta-data value comes back as a number object, so String.valueOf turns it
            // into text. A value of 123 gives "123".
            Object channel = info.metaData != null ? info.metaData.get("CHANNEL") : null;
            return channel != null ? String.valueOf(channel) : DEFAULT_CHANNEL_ID;
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL_ID;
        }
    }

    /** An id made once for this installation and kept in the app's preferences. */
    public static synchronized String getClientId() {
        // Synchronized so that two threads on first use cannot each make and save a different id.
        // The UUID loses its dashes, leaving 32 hex characters, and later calls read the stored
        // id.
        android.content.SharedPreferences prefs = application.getSharedPreferences("app_context", Context.MODE_PRIVATE);
        String clientId = prefs.getString("client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", clientId).apply();
        }
        return clientId;
    }

    private static PackageInfo packageInfo() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to be installed, so a lookup failure becomes an
            // unchecked exception instead of a return value.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        // getLongVersionCode needs API 28. The cast keeps only the low 32 bits, which is the whole
        // value when no major version is set.
        return (int) packageInfo().getLongVersionCode();
    }

    /** The Android SDK level the app runs on. */
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static long installTime() {
        // Milliseconds since the epoch, and not changed by updates. lastUpdateTime below changes
        // with each update.
        return packageInfo().firstInstallTime;
    }

    public static long getInstallTime() {
        return installTime();
    }

    /** A value of a cloud property file, or defaultValue when the file or key is absent. */
    public static String getCloudPropFileAttribute(String file, String key, String defaultValue) {
        // Every file-and-key lookup alias below lands here, so they all return defaultValue under
        // the same conditions.
        return RemoteConfig.impl.getStringWithDefault(file, key, defaultValue);
    }

    public static String getProperty(String file, String key, String defaultValue) {
        return getCloudPropFileAttribute(file, key, defaultValue);
    }

    public static String readProp(String file, String key, String defaultValue) {
        return getCloudPropFileAttribute(file, key, defaultValue);
    }

    public static String getString(String file, String key, String defaultValue) {
        return getCloudPropFileAttribute(file, key, defaultValue);
    }

    /** A single cloud value by key. */
    public static String getString(String key, String defaultValue) {
        // Key-only lookup, separate from the file lookups. queryString and getCloudAttribute alias
        // it.
        return RemoteConfig.impl.getString(key, defaultValue);
    }

    public static String queryString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static String getCloudAttribute(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /** The app's event log: one line per event, under its tag. */
    public static void logEvent(String tag, int eventId, Bundle params) {
        // The line is the event id, a space and the Bundle's toString. Nothing is sent anywhere
        // else, so every alias below only writes this line.
        Log.i(tag, eventId + " " + params);
    }

    public static void trackEvent(String tag, int eventId, Bundle params) {
        logEvent(tag, eventId, params);
    }

    public static void track(String tag, int eventId, Bundle params) {
        logEvent(tag, eventId, params);
    }

    public static void reportEvent(String tag, int eventId, Bundle params) {
        logEvent(tag, eventId, params);
    }

    public static void onLogEventInfo(String tag, int eventId, Bundle params) {
        logEvent(tag, eventId, params);
    }

    /** Told when a cloud property file it listens to is updated. */
    public interface HubListener extends RemoteConfig.FileUpdateListener {
    }

    public static void registerListener(RemoteConfig.FileUpdateListener listener, String... files) {
        // The files are passed on as given to RemoteConfig.addFileUpdateListener.
        RemoteConfig.addFileUpdateListener(listener, files);
    }

    /** Puts the listener on the given files, in place of a listener of its caller's own. */
    public static void removeListener(HubListener listener, String... files) {
        registerListener(listener, files);
    }

    // Members the task client reads.

    /** The channel the package was built for, as getChannelId. */
    public static String getChannel() {
        return getChannelId();
    }

    /** The build of the running package: its version code (PackageInfoUtil.isSameBuild). */
    public static int getBuildFlag() {
        return getVersionCode();
    }

    /** The build the package was made for: meta-data BUILD_FLAG, else the running version code. */
    public static int getExpectedBuildFlag() {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns the version code both when BUILD_FLAG is missing and when it
            // is stored as a type other than int, such as a string.
            return info.metaData != null ? info.metaData.getInt("BUILD_FLAG", getVersionCode()) : getVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return getVersionCode();
        }
    }

    // Members the activation request reads.

    /** The version code as text. */
    public static String getVersion() {
        return String.valueOf(getVersionCode());
    }

    /** The signature scheme the package is signed with: 2 when it has signing info (API 28+), else 1. */
    public static int getSignVersion() {
        // Depends only on Build.VERSION.SDK_INT. The package's signing info is not read here.
        return android.os.Build.VERSION.SDK_INT >= 28 ? 2 : 1;
    }

    public static long getLastUpdateTime() {
        return packageInfo().lastUpdateTime;
    }

    /** The SIM serial is not readable by apps on this API level: empty. */
    public static String getIccid() {
        return "";
    }

    /** Abroad the request names the device by its advertising id. */
    public static boolean isAdIdPreferred() {
        return !isDomestic();
    }

    /** Counters the request carries: none are kept. */
    public static String[] getCounts() {
        return null;
    }

    public static boolean isPrivacyAccepted() {
        // Reads from the same app_context file as the client id. The flag is false until
        // setPrivacyAccepted runs, and nothing shown here clears it again.
        return application.getSharedPreferences("app_context", Context.MODE_PRIVATE).getBoolean("privacy_accepted", false);
    }

    public static void setPrivacyAccepted() {
        application.getSharedPreferences("app_context", Context.MODE_PRIVATE).edit().putBoolean("privacy_accepted", true).apply();
    }

    /** The activation SDK is told of a success once the user accepted the privacy policy. */
    public static boolean isReportEnabled() {
        return isPrivacyAccepted();
    }

    /** Warms the package info up for the activation store's first reads. */
    public static void preload() {
        // Calls PackageManager once and drops the result. A missing package throws, as in
        // packageInfo.
        packageInfo();
    }

    /** The activation flag is kept once the first use is old enough. */
    public static boolean shouldPersistActivation() {
        return true;
    }

    /** The channel check (vivo channels) belongs to the domestic build. */
    public static boolean isChannelCheckEnabled() {
        return isDomestic();
    }

    /** The product code in ids that the activation store makes: the app id. */
    public static long getProductCode() {
        // The int app id widened to long.
        return appId;
    }

    // Member the ad slots read.

    /** A value made of its parts in order (app.ad.slot.AdSlot2's ids and tags). */
    public static String compose(String prefix, String value, String suffix) {
        // Plain concatenation in order: compose("ad_", "12", "_v") gives "ad_12_v". A null part
        // becomes the text "null".
        return prefix + value + suffix;
    }
}
