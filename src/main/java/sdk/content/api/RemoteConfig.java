/*
 * Reads a long from the remote config file named below, falling back to the caller's default.
 */
package sdk.content.api;

/** The content client's remote values: the app's cloud file w_d_v.prop, with the caller's default. */
public final class RemoteConfig {
    public static long getValue(String key, long defaultValue) {
        return remote.config.RemoteConfig.impl.getLongWithDefault("w_d_v.prop", key, defaultValue);
    }
}
