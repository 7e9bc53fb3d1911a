/*
 * Holds one process-wide SdkConfig2 in a static field and exposes its parts through static
 * getters. getInstance(context) creates the config with a context using double-checked locking,
 * while getConfig lazily creates one with a null context. Whichever runs first wins, so
 * getInstance must run before any getter; otherwise the stored config keeps a null context and
 * getAppContext returns null. After the config is built and its setters are called, init or
 * initializeSdk registers an AccountPartImpl with the account parts module and may start the
 * Facebook SDK by reflection.
 */
package sdk.core;

import android.app.Application;
import android.content.Context;

import app.core.AppContext;
import app.account.sdk.parts.AccountParts;
import app.account.sdk.core.api.HttpClient;
import app.account.sdk.core.api.Settings;
import app.account.sdk.core.api.Statistics;
import app.account.sdk.core.api.Storage;
import app.account.sdk.core.api.Uploader;
import account.web.api.SessionStore;

import account.util.ClientUtils;
import account.util.ReflectUtils;

import java.util.Locale;

/**
 * SDK工具类
 */
public class SdkCore {

    public static SdkConfig2 instance = null;

    public static boolean isAvailable() {
        return true;
    }

    public static int getSchemaVersion() {
        return 1;
    }

    /**
     * 获取当前App运行Context；若不是 Application，则返回其 ApplicationContext
     */
    public static Context getAppContext() {
        // Returns the stored context itself when it is an Application, and otherwise its
        // application context, so an Activity or other short-lived context is not handed out here.
        if (getConfig().context == null) {
            return null;
        } else {
            if (getConfig().context instanceof Application) {
                return getConfig().context;
            }
            return getConfig().context.getApplicationContext();
        }
    }

    public static boolean isDebugMode() {
        return getConfig().debugMode;
    }

    public static int getFlavor() {
        return getConfig().flavor;
    }

    public static Uploader getUploader() {
        return getConfig().uploader;
    }

    public static Statistics getStatistics() {
        return Statistics.getInstance();
    }

    public static Storage getTracker() {
        return getConfig().storage;
    }

    public static Locale getLocale() {
        return getConfig().locale;
    }

    public static HttpClient getHttpClient() {
        return getConfig().httpClient;
    }

    public static Settings getSettings() {
        return getConfig().settings;
    }

    public static void initializeSdk() throws Exception {
        // Only checks that a config exists; fields such as storage or context may still be null.
        if (null == instance) {
            throw new Exception("config must not be null");
        }

        // The part API gets AppContext's context, not the config's context.
        AccountParts.setPartApi(new AccountPartImpl(AppContext.getContext()));
        try {
            // Facebook initialisation runs only when ClientUtils.containsErrorCode(3) holds. Any
            // reflection failure is swallowed, so SDK initialisation still completes.
            if (ClientUtils.containsErrorCode(3)) {
                // 通过反射初始化 Facebook SDK
                ReflectUtils.invokeStaticWithTypes("com.facebook.FacebookSdk",
                        "sdkInitialize",
                        new Class[]{Context.class},
                        new Object[]{getAppContext()});
                ReflectUtils.invokeStatic("com.facebook.FacebookSdk",
                        "fullyInitialize");
            }
        } catch (Exception e) {
        }
    }

    synchronized public static SdkConfig2 getConfig() {
        if (null == instance) {
            instance = new SdkConfig2(null);
        }
        return instance;
    }

    public static SdkConfig2 getInstance(Context context) {
        if (null == instance) {
            synchronized (SdkCore.class) {
                if (null == instance) {
                    instance = new SdkConfig2(context);
                }
            }
        }

        return instance;
    }

    public static class SdkConfig2 {
        public Context context;
        public int flavor;
        public boolean debugMode = false;
        public Storage storage;
        public Uploader uploader;
        public Settings settings;
        public HttpClient httpClient;
        public Locale locale = null;

        public SdkConfig2(Context context) {
            this.context = context;
        }

        public SdkConfig2 setStorage(Storage storage) {
            this.storage = storage;

            return this;
        }

        public SdkConfig2 setSettings(Settings settings) {
            this.settings = settings;
            return this;
        }

        public SdkConfig2 setDebugMode(boolean debugMode) {
            return this;
        }

        public SdkConfig2 setUploader(Uploader uploader) {
            this.uploader = uploader;
            return this;
        }

        /**
         * Event types are forwarded straight to SessionStore and are not kept in this config.
         */
        public SdkConfig2 setEventTypes(int[] eventTypes) {
            SessionStore.getInstance().setProfileScopes(eventTypes);
            return this;
        }

        /**
         * Calls SdkCore.initializeSdk, which reads the static instance rather than this object, so
         * it only acts on the stored config.
         */
        public void init() throws Exception {
            SdkCore.initializeSdk();
        }
    }

}
