/*
 * Answers session questions from SettingsPrefs, the cloud config and the account store. Every
 * method reads its source again on each call, except isPrivacyAccepted, which uses the value
 * SettingsPrefs took at init.
 */
package app.toast;

import android.content.pm.ApplicationInfo;

import app.account.sdk.core.manager.AccountManager;
import app.core.AppContext;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;
import remote.config.RemoteConfig;

/**
 * Flags of the running session, read from the settings (SettingsPrefs) and the cloud values they
 * name. Launch-ready is set once the user has agreed to the privacy policy on the splash screen.
 */
public final class AppSessionState {
    public static final AppSessionState instance = new AppSessionState();

    static final String KEY_LAUNCH_READY = "key_launch_ready";

    public static CoroutineContext mainContext() {
        return Dispatchers.getMain();
    }

    public static boolean isDebugMode() {
        // True when the installed app's manifest marks it debuggable; no setting affects it.
        return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Reads the stored flag now, so it becomes true within the session in which the user agrees.
     */
    public static boolean isLaunchReady() {
        return SettingsPrefs.getBoolean(KEY_LAUNCH_READY, false);
    }

    public static void setLaunchReady(boolean ready) {
        SettingsPrefs.putBoolean(KEY_LAUNCH_READY, ready);
    }

    /** The agreement was given in an earlier session, so this process started the SDKs at its start. */
    public static boolean isPrivacyAccepted() {
        return SettingsPrefs.launchReadyAtStart;
    }

    /** The cloud's ad switch (OadcXrg); ads are on unless it says 0. */
    public static boolean isAdEnabled() {
        return !"0".equals(RemoteConfig.impl.getString("OadcXrg", "1"));
    }

    public static boolean isAdAllowed() {
        // Uses the agreement as it stood when the process started. In the session where the user
        // first agrees, ads stay off until the next process start, even though isLaunchReady is
        // already true.
        return isAdEnabled() && isPrivacyAccepted();
    }

    public static boolean isBriskMode() {
        return SettingsPrefs.getBoolean("key_brisk_mode", false);
    }

    public static boolean isCustomStyle() {
        return SettingsPrefs.getBoolean("key_custom_style", false);
    }

    public static boolean isWaitLogin() {
        return SettingsPrefs.getBoolean("key_wait_login", false);
    }

    public static boolean isLoginEnabled() {
        // Login and auto-login default to true when never set, and the other flags default to
        // false.
        return SettingsPrefs.getBoolean("key_login_enabled", true);
    }

    public static boolean isAutoLoginAllowed() {
        return SettingsPrefs.getBoolean("key_auto_login", true);
    }

    /** An account is stored (guest or signed in). */
    public static boolean isLoggedIn() {
        return AccountManager.isLoggedIn(AppContext.getContext());
    }
}
