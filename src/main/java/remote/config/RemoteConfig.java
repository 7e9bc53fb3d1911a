/*
 * Exposes the cloud configuration layer through one shared RemoteConfigImpl, which forwards each
 * call to static members of CloudManager, or to FileStore for files. Callers hand a ConfigProvider
 * to CloudManager.init and read typed values by key with their own defaults. They can also
 * register sync, stats and file-update listeners and publish a manual or tick sync event. The
 * static helpers on RemoteConfig are shortcuts to the same instance, and the nested interfaces are
 * the callback shapes those listeners implement.
 */
package remote.config;

import android.os.SystemClock;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import app.core.AppContext;
import app.core.AppEvent;
import app.core.FileStore;
import cloud.sync.CloudManager;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RemoteConfig {

    @NonNull
    public static final RemoteConfigImpl impl;
    /** The same instance under the name SplashViewModel reads. */
    public static final RemoteConfigImpl INSTANCE;

    static {
        impl = new RemoteConfigImpl((DefaultConstructorMarker) null);
        // Both fields point to one object created when the class loads. RemoteConfigImpl has no
        // fields, so every setting made through it is held by CloudManager.
        INSTANCE = impl;
    }

    @AnyThread
    public static final InputStream openFile(String name) {
        return impl.openFile(name);
    }

    @AnyThread
    public static final int getIntValue(String namespace, String name, int defaultValue) {
        // Uses the two-level namespace and name lookup, not the single-key getInt.
        return impl.getIntWithDefault(namespace, name, defaultValue);
    }

    @AnyThread
    public static final void addFileUpdateListener(FileUpdateListener listener, String... names) {
        impl.addFileUpdateListener(listener, names);
    }

    public static final class RemoteConfigImpl {

        @AnyThread
        public final void setSyncListener(SyncListener listener) {
            // The listener is handed straight to CloudManager; this class keeps no reference to
            // it.
            CloudManager.setStateListener(listener);
        }

        /** How long a fetch from the config server may wait, in milliseconds. */
        public final long getTimeout() {
            return CloudManager.timeoutMillis;
        }

        /**
         * Writes the static CloudManager field, so the new timeout applies to every caller, not
         * only to this instance.
         */
        public final void setTimeout(long timeout) {
            CloudManager.timeoutMillis = timeout;
        }

        @AnyThread
        public final void setInterval(long interval) {
            // The interval value goes to CloudManager.notifyTimestamp.
            CloudManager.notifyTimestamp(interval);
        }

        @AnyThread
        public final void addStatsListener(StatsListener listener, String... keys) {
            // A null listener is not passed on. A non-null listener goes with its keys to
            // CloudManager.addFileListener.
            if (listener != null) {
                SystemClock.elapsedRealtime();
                CloudManager.addFileListener(listener, keys);
            }
        }

        @AnyThread
        public final void addFileUpdateListener(FileUpdateListener listener, String... names) {
            // A null listener is not passed on, so no registration happens for it.
            if (listener != null) {
                CloudManager.addFileUpdateListener(listener, names);
            }
        }

        @AnyThread
        public final int getIntWithDefault(String key, String subKey, int defaultIntValue) {
            SystemClock.elapsedRealtime();
            // key and subKey together select the value, and defaultIntValue is handed to
            // CloudManager as the fallback.
            return CloudManager.getIntForKey(key, subKey, defaultIntValue);
        }

        @AnyThread
        public final long getLongWithDefault(String key, String subKey, long defaultLongValue) {
            SystemClock.elapsedRealtime();
            return CloudManager.getLongForKey(key, subKey, defaultLongValue);
        }

        @AnyThread
        public final String getStringWithDefault(String key, String subKey, String defaultStringValue) {
            SystemClock.elapsedRealtime();
            return CloudManager.getStringForKey(key, subKey, defaultStringValue);
        }

        @AnyThread
        public final int getInt(String key, int ort) {
            SystemClock.elapsedRealtime();
            // Single-key lookup; ort is handed to CloudManager.getInt as the fallback.
            int value = CloudManager.getInt(key, ort);

            return value;
        }

        @AnyThread
        public final long getLong(String key, long defaultValue) {
            SystemClock.elapsedRealtime();
            return CloudManager.getLong(key, defaultValue);
        }

        @AnyThread
        public final String getString(String key, String defaultValue) {
            SystemClock.elapsedRealtime();
            return CloudManager.getString(key, defaultValue);
        }

        @AnyThread
        public final void prefetch(String... file) {
            // Copies the varargs array first, so later changes to the caller's array don't reach
            // CloudManager. A null array throws NullPointerException at file.length.
            CloudManager.addLowercaseKeys(Arrays.copyOf(file, file.length));
        }

        @AnyThread
        public final void setProvider(ConfigProvider provider) {
            long t1= SystemClock.elapsedRealtime();
            // Passes the provider to CloudManager.init on whatever thread calls this method.
            CloudManager.init(provider);
        }

        @AnyThread
        public final void requestSync(boolean manual) {
            // true publishes MANUAL_SYNC; false publishes TRY_TICK.
            CloudManager.publishEvent(manual ? AppEvent.MANUAL_SYNC : AppEvent.TRY_TICK);
        }

        @AnyThread
        public final InputStream openFile(String name) {
            // The file comes from FileStore using the app context, not from CloudManager.
            return FileStore.openInputStream(AppContext.getContext(), name);
        }

        public RemoteConfigImpl() {
        }

        /**
         * The static initializer calls this with a null marker; it only delegates to the
         * no-argument constructor.
         */
        public RemoteConfigImpl(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Callback pair handed to CloudManager through setSyncListener.
     */
    public interface SyncListener {
        void onSyncStart();

        void onSyncEnd();
    }

    /**
     * Receives a name together with its map of string values, as registered through
     * addStatsListener.
     */
    public interface StatsListener {
        void onStats(String name, Map<String, String> values);
    }

    /**
     * Receives the name of an updated cloud file, as registered through addFileUpdateListener.
     */
    public interface FileUpdateListener {
        void onCloudFileUpdated(String name);
    }
}
