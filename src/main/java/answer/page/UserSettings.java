/*
 * Process-wide on/off flag kept in a static field and accessed through the INSTANCE singleton.
 */
package answer.page;

public final class UserSettings {
    public static boolean enabled;
    public static final UserSettings INSTANCE = new UserSettings();

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        UserSettings.enabled = enabled;
    }
}
