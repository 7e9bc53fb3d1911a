/*
 * Both overloads delegate to RemoteConfig.impl and are chosen by the type of the default, so
 * callers get an int or a string back with no parsing here.
 */
package app.toast;

import remote.config.RemoteConfig;

/** Values of the cloud property files, with the caller's default when absent. */
public final class CloudProps {
    public static final CloudProps instance = new CloudProps();

    public int get(String file, String key, int defaultValue) {
        return RemoteConfig.impl.getIntWithDefault(file, key, defaultValue);
    }

    public String get(String file, String key, String defaultValue) {
        return RemoteConfig.impl.getStringWithDefault(file, key, defaultValue);
    }
}
