/*
 * Holds one host-supplied configuration and one login launcher in an enum singleton, which the
 * withdraw code reads through static accessors. The nested interfaces say what the host must
 * provide: an account id and token, a hook that receives a Context, an enabled flag, a refresh
 * step, and a launcher that builds an Intent and starts a login for a task.
 */
package app.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.model.AresTask;

public enum TaskHub {
    INSTANCE;

    public HostConfig config;
    public LoginLauncher launcher;

    public static String getEmptyId() {
        return "";
    }

    public static HostConfig getConfig() {
        return INSTANCE.config;
    }

    /**
     * Replaces any earlier launcher. getLauncher returns null until this has been called, and
     * config stays null until the public field is assigned.
     */
    public static void setLauncher(LoginLauncher instructionInstance) {
        INSTANCE.launcher = instructionInstance;
    }

    public static LoginLauncher getLauncher() {
        return INSTANCE.launcher;
    }

    public interface ContextCallback {
        void attach(Context context);
    }

    public interface Identity {
        String getAccountId();

        String getToken();
    }

    public interface HostConfig extends Identity, ContextCallback {

        boolean isEnabled();

        void refresh();

        void setLauncher(Activity activity);
    }

    public interface LoginLauncher {
        Intent createIntent();

        void launch(Activity activity, AresTask aresTask);
    }

}
