/*
 * Declares where session identity values and keyed string, int and long settings come from; every
 * keyed lookup takes a fallback value.
 */
package device.remote;

/**
 * 远程配置提供者
 */
public interface ConfigProvider {

    String getDeviceId();

    String getSessionId();

    String getToken();

    int getVersion();

    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

}
