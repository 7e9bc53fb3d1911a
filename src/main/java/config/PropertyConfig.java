/*
 * Serves string, int and long settings for one namespace, with EventHub supplying the value
 * whenever properties is null. Numeric getters go through getString and fall back to the caller's
 * default when parsing fails. Only when loadBundle is true does EventHub report cloud file
 * updates, which then run refresh on the main thread.
 */
package config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.EventHub;

import java.util.Properties;

/**
 * Configuration that reads values from {@link #properties} when they are set,
 * otherwise from {@link EventHub} under the namespace given to the constructor.
 */
@Deprecated
public class PropertyConfig implements EventHub.HubListener {
    public Properties properties;
    public String namespace;

    public PropertyConfig(Context context, String namespace, String gid, boolean debug) {
        this(context, namespace, gid, debug, true);
    }

    public PropertyConfig(Context context, String namespace, String gid,
                          boolean debug, boolean loadBundle) {
        context.getApplicationContext();
        this.namespace = namespace;
        if (loadBundle) {
            EventHub.addListener(this, namespace);
        }
    }

    public String getString(String key, String defaultValue) {
        // The field is read once into a local, so a reassignment between the null test and the
        // lookup cannot split the two.
        Properties properties = this.properties;
        if (properties != null) {
            return properties.getProperty(key, defaultValue);
        }
        return EventHub.getStringWithDefault(namespace, key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        try {
            // The default is passed as text, so a missing key parses back to it. A non-numeric
            // value such as "abc" also yields defaultValue, while "42" yields 42.
            return Long.parseLong(getString(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Runs on the main thread after the cloud file has been updated. */
    @Deprecated
    public void refresh() {  }

    @Override
    public void onCloudFileUpdated(String namespace) {
        // Posts to the main looper whatever namespace is reported, so refresh never runs on the
        // notifying thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }
}
