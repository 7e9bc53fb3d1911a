/*
 * Passes Settings.Secure.getString and Settings.System.getString, both taking a ContentResolver
 * and a String, to p.a.a.a.a.b, each with its own AndroidIdHook; a failure on the first does not
 * skip the second.
 */
package app.privacy;

import android.content.ContentResolver;
import android.provider.Settings;

public final class SettingsHook extends BaseHook {

	public static final SettingsHook instance = new SettingsHook();

	public final void install() {
		try {
			p.a.a.a.a.b(
					Settings.Secure.class,
					"getString",
					ContentResolver.class,
					String.class,
					new AndroidIdHook());
		} catch (Throwable ignore) {
		}

		try {
			p.a.a.a.a.b(
					Settings.System.class,
					"getString",
					ContentResolver.class,
					String.class,
					new AndroidIdHook());
		} catch (Throwable ignore) {
		}
	}
}
