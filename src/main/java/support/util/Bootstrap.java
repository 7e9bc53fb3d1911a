/*
 * Starts the push token service; every call after the first does nothing.
 */
package support.util;

import support.token.TokenService;

/** Makes sure the push token service runs before a binder looks for a token. */
public class Bootstrap {
    public static void ensure() {
        TokenService.getInstance().start();
    }
}
