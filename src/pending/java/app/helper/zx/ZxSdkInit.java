/*
 * Initializes the SDK with the application context and turns off its permission dialog. It then
 * logs the init event and starts the SDK with a listener that reports the result.
 */
package app.helper.zx;

import com.zx.sdk.api.ZXManager;

import app.core.AppContext;

public class ZxSdkInit {
    public static void init() {
        ZXManager.init(AppContext.getContext());
        ZXManager.allowPermissionDialog(false);
        ZxReporter.reportInit();
        ZXManager.start(AppContext.getContext(), new ZxIdListener());
    }
}
