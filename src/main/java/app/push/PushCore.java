/*
 * Holds the process-wide push configuration and event callback and starts the push stack at most
 * once. start validates the ids and stores them as the active config. It then initialises the
 * token and push services, both token binders and the message dispatcher, in that order. Until
 * start succeeds, getConfig returns a placeholder whose numbers are -1 and which reports itself
 * disabled.
 */
package app.push;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

import app.push.listener.PushListener;
import app.core.AppContext;

public class PushCore {

    public static PushConfig config;
    public static PushConfig emptyConfig;
    public static PushCallback callback;
    /**
     * Guards start so that only one call performs the initialisation.
     */
    public static AtomicBoolean started = new AtomicBoolean(false);

    static {
        System.currentTimeMillis();

        emptyConfig = new PushConfig() {

            @Override
            public int getAppId() {
                return -1;
            }

            @Override
            public int getPlatformId() {
                return -1;
            }

            @Override
            public String getAppKey() {
                return "";
            }

            @Override
            public int getSdkVersion() {
                return -1;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public String toString() {
                return "sEmptyConfig";
            }
        };

        // Default callback that forwards every event to AppContext.logEvent under the push tag.
        callback = new PushCallback() {

            @Override
            public void onEvent(int eventType, Bundle extra) {
                AppContext.logEvent("push", eventType, extra);
            }
        };
    }

    /**
     * An invalid call resets started, so a later call with valid values can still initialise. For
     * example, start(5, 0, -1, key) stops at the env check.
     */
    public static void start(int appId, int pushId, int env, String key) {
        if (!started.compareAndSet(false, true)) {
            return;
        }

        if (!isValid(appId, pushId, env)) {
            started.set(false);

            return;
        }

        setConfig(appId, pushId, key, env);

        PushInitializer.init();

        DefaultPushBinder.getInstance().init();
        JPushBinder.getInstance().init();
        MessageDispatcher.getInstance().init();
    }

    /**
     * Leaves the app key null, so getAppKey returns null.
     */
    public static void startSimple(int appId, int pushId, int env) {
        start(appId, pushId, env, null);
    }

    public static PushConfig getConfig() {
        return config == null ? emptyConfig : config;
    }

    /**
     * Exposes env through getSdkVersion; isEnabled returns false for this config as well.
     */
    public static void setConfig(final int appId, final int pushId, final String key, final int env) {
        config = new PushConfig() {

            @Override
            public int getAppId() {
                return appId;
            }

            @Override
            public int getPlatformId() {
                return pushId;
            }

            @Override
            public String getAppKey() {
                return key;
            }

            @Override
            public int getSdkVersion() {
                return env;
            }

            @Override
            public boolean isEnabled() {
                return false;
            }
        };
    }

    public static PushCallback getCallback() {
        return callback;
    }

    public static void registerListener(PushListener l) {
        MessageDispatcher.getInstance().addListener(l);
    }

    /**
     * Requires all three values to be zero or greater, so (1, 0, 0) passes and (1, -1, 0) fails.
     */
    public static boolean isValid(int appId, int pushId, int env) {
        if (appId < 0) {
            return false;
        }

        if (pushId < 0) {
            return false;
        }

        return env >= 0;
    }

}
