/*
 * Starts the token service in every calling process, and launches PushStarter only in the main
 * process or one whose name ends with :pushcore.
 */
package app.push;

import app.push.sdk.core.launch.PushStarter;
import app.core.AppContext;
import app.device.ProcessUtils;
import support.token.TokenService;

public class PushInitializer {

    public static void init() {
        TokenService.getInstance().start();

        if (AppContext.isMainProcess() || ProcessUtils.getProcessName().endsWith(":pushcore")) {
            PushStarter.start();
        }
    }
}
