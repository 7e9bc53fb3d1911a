/*
 * A single shared instance that reads ProbeInit.provider on every call, so it returns null until
 * ProbeInit.init has made a provider.
 */
package guard.core.internal;

import device.remote.ConfigProvider;

/** Hands the remote flags the host's config provider that ProbeInit made. */
public final class ConfigHolder {
    static final ConfigHolder INSTANCE = new ConfigHolder();

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    public ConfigProvider getConfigProvider() {
        return ProbeInit.provider;
    }
}
