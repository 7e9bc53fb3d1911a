/*
 * Login launcher that does nothing and supplies no Intent.
 */
package app.core2;

import android.app.Activity;
import android.content.Intent;

import app.model.AresTask;
import app.withdraw.TaskHub;

public final class NoOpIntentProvider implements TaskHub.LoginLauncher {

    @Override
    public void launch(Activity activity, AresTask task) {
    }

    @Override
    public Intent createIntent() {
        return null;
    }

}
