/*
 * Receives activity results forwarded by a login action; this base implementation throws
 * NullPointerException when called.
 */
package app.login;

import android.content.Intent;

public class ActivityResultListener {
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		throw null;
	}
}
