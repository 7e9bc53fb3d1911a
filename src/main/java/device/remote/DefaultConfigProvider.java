/*
 * Implements the config provider with no data behind it: the identity getters return null, the
 * version returns 0, and every keyed lookup returns the caller's default unchanged.
 */
package device.remote;

/**
 * 默认返回值Provider
 */
public class DefaultConfigProvider implements ConfigProvider {
    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getString(String key, String defaultValue) {
        // The key is ignored, so any flag read through this provider resolves to its own default
        // before clamping.
        return defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return defaultValue;
    }
}
