/*
 * Returns the app id of PushCore's active config, which is -1 before a successful start.
 */
package app.push;

public class PushConfigHelper {
    public static int getConfigId() {
        return PushCore.getConfig().getAppId();
    }
}
