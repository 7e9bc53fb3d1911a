/*
 * Read-only push settings that PushCore hands out through getConfig.
 */
package app.push;

public interface PushConfig {
    int getAppId();

    int getPlatformId();

    String getAppKey();

    int getSdkVersion();

    boolean isEnabled();
}
