/*
 * A PageInfo that keeps whatever GuideTarget the caller passes.
 */
package app.permission;

import android.content.Intent;

/** A page of the Settings app for this app: its details or one permission's page. */
public class SettingRule extends PageInfo {
    public SettingRule(Intent intent, GuideTarget target) {
        super(intent, target);
    }
}
