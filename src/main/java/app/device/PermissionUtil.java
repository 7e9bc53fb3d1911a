/*
 * isRestricted is the plain negation of AppContext's privacy-accepted flag.
 */
package app.device;

import app.core.AppContext;

/** Package queries are restricted until the user accepts the privacy policy. */
public class PermissionUtil {

    public static boolean isRestricted() {
        return !AppContext.isPrivacyAccepted();
    }
}
