/*
 * A PageInfo whose target is always TO_WINDOW_MANAGER, whatever the intent.
 */
package app.permission;

import android.content.Intent;

/** A system page that lists the apps (battery, usage, listeners), where the user finds this app. */
public class WindowRule extends PageInfo {
    public WindowRule(Intent intent) {
        super(intent, GuideTarget.TO_WINDOW_MANAGER);
    }
}
