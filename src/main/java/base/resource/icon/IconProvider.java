/*
 * Returns the resource id of the app's default icon from AppContext.
 */
package base.resource.icon;

import app.core.AppContext;

/** The small icon of the app's notifications: the app's default icon. */
public class IconProvider {
    public static int getSmallIcon() {
        return AppContext.getDefaultIconRes();
    }
}
