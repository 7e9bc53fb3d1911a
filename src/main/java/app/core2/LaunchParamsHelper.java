/*
 * Writes the current task, ad and phone-state permission switches into a Bundle as "1"/"0"
 * strings.
 */
package app.core2;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import app.feature.QuestionManager;
import app.permission.model.PermissionManager;
import app.toast.AppSessionState;

import app.core.AppContext;

public class LaunchParamsHelper {


    public static void addSwitchStates(Context context, Bundle data) {
        data.putString("task_enable_s", QuestionManager.isFeatureAvailable() ? "1" : "0");
        data.putString("ad_enable_s", AppSessionState.instance.isAdEnabled() ? "1" : "0");
        // The permission is checked against the application context from AppContext, not the
        // context that was passed in.
        if (!PermissionManager.hasPermissions(AppContext.getContext(), Manifest.permission.READ_PHONE_STATE)) {
            data.putString("permission_sys_info_s", "0");
        } else {
            data.putString("permission_sys_info_s", "1");
        }
    }
}
