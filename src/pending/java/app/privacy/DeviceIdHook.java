/*
 * Builds TelephonyManager method names at run time from the integer arrays below and passes each
 * name to p.a.a.a.a.b along with a DeviceIdHook2 tagged "imei" or "meid". Which names are passed
 * depends on the API level: the first name on every level, its int-argument form from M, and two
 * more names in both forms from O. Each call sits in its own try block, so a failure on one name
 * or form does not stop the later ones.
 */
package app.privacy;

import android.os.Build;
import android.telephony.TelephonyManager;

public final class DeviceIdHook extends BaseHook {

	public static final DeviceIdHook instance = new DeviceIdHook();

	// Encoded TelephonyManager method names, decoded by XOR with 1, 2 and 3 in turn
	public static final Integer[] IMEI_METHOD = { 102, 100, 117, 69, 100, 119, 104, 98, 100, 72, 101, };
	public static final Integer[] IMEI_METHOD_API26 = { 101, 103, 118, 75, 111, 103, 107, };
	public static final Integer[] MEID_METHOD_API26 = { 100, 102, 119, 78, 102, 106, 103, };

	public final void install() {
		final Integer[] buf1 = IMEI_METHOD;
		StringBuilder sb = new StringBuilder();
		for (int ii = 0; ii < buf1.length; ii++) {
			// Each value is XORed and cast to a char; the key differs per array, so each array has
			// its own loop and must not share another array's key.
			sb.append((char) (buf1[ii] ^ 1));
		}
		final String methodName = sb.toString();

		try {
			p.a.a.a.a.b(
					TelephonyManager.class,
					methodName,
					new DeviceIdHook2("imei"));
		} catch (Throwable ignore) {
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				p.a.a.a.a.b(
						TelephonyManager.class,
						methodName,
						int.class,
						new DeviceIdHook2("imei"));
			} catch (Throwable ignore) {
			}

			// The O branch sits inside the M branch, so it runs only on levels that also passed
			// the M check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				final Integer[] buf2 = IMEI_METHOD_API26;
				sb = new StringBuilder();
				for (int ii = 0; ii < buf2.length; ii++) {
					sb.append((char) (buf2[ii] ^ 2));
				}
				final String methodName2 = sb.toString();
				try {
					p.a.a.a.a.b(
							TelephonyManager.class,
							methodName2,
							new DeviceIdHook2("imei"));
				} catch (Throwable ignore) {
				}

				try {
					p.a.a.a.a.b(
							TelephonyManager.class,
							methodName2,
							int.class,
							new DeviceIdHook2("imei"));
				} catch (Throwable ignore) {
				}

				final Integer[] buf3 = MEID_METHOD_API26;
				sb = new StringBuilder();
				for (int ii = 0; ii < buf3.length; ii++) {
					sb.append((char) (buf3[ii] ^ 3));
				}
				final String methodName3 = sb.toString();
				try {
					p.a.a.a.a.b(
							TelephonyManager.class,
							methodName3,
							new DeviceIdHook2("meid"));
				} catch (Throwable ignore) {
				}

				try {
					p.a.a.a.a.b(
							TelephonyManager.class,
							methodName3,
							int.class,
							new DeviceIdHook2("meid"));
				} catch (Throwable ignore) {
				}
			}
		}
	}

}
