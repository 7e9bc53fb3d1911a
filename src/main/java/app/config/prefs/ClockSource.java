/*
 * now returns the device's global boot count, not a time. It throws SettingNotFoundException when
 * that setting is absent.
 */
package app.config.prefs;

import android.provider.Settings;

import app.core.AppContext;

/** A mark that changes when the device restarts: its boot count. */
public final class ClockSource {
    public static long now() throws Settings.SettingNotFoundException {
        return Settings.Global.getInt(AppContext.getContext().getContentResolver(), Settings.Global.BOOT_COUNT);
    }
}
