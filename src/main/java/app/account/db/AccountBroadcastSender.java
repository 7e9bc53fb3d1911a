/*
 * Sends a broadcast with the given action that is limited to this app's own package, and does
 * nothing if the context is null; the receiver side ignores whatever it receives.
 */
package app.account.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AccountBroadcastSender extends BroadcastReceiver {

	public static void sendAccountBroadcast(Context context, String action) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		// An exception from sendBroadcast is swallowed, so the caller never learns that sending
		// failed.
		try {
			context.sendBroadcast(intent);
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
