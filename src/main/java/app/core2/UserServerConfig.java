/*
 * Config provider that passes numeric and string lookups to RemoteConfig.impl and returns fixed
 * endpoint URLs for token, session and device ids.
 */
package app.core2;

import java.util.Objects;

import remote.config.RemoteConfig;
import device.remote.DefaultConfigProvider;

public final class UserServerConfig extends DefaultConfigProvider {
    @Override
    public long getLong(String configKey, long defaultValue) {
        return RemoteConfig.impl.getLong(configKey, defaultValue);
    }

    @Override
    public int getInt(String configKey, int defaultValue) {
        return RemoteConfig.impl.getInt(configKey, defaultValue);
    }

    @Override
    public String getString(String configKey, String str) {
        String value = RemoteConfig.impl.getString(configKey, str);
        // A null from remote config fails here with a NullPointerException instead of reaching
        // callers.
        Objects.requireNonNull(value);
        return value;
    }

    @Override
    public String getToken() {
        // Each of these three getters returns a constant endpoint URL rather than a value fetched
        // at runtime.
        return "https://suser.appserver.example/v4/dd/w";
    }

    @Override
    public String getSessionId() {
        return "https://suser.appserver.example/v4/u/w";
    }

    @Override
    public String getDeviceId() {
        return "https://suser.appserver.example/v4/ds/w";
    }
}
