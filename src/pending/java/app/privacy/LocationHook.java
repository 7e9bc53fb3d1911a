/*
 * Stores the Location result of a wrapped call in a multi-process MMKV store and may hand the
 * cached copy back on later calls. b may set a result and the "flag" boolean in param.a(); a skips
 * caching when that flag is set, so a copy that b served is not stamped again and stored as new.
 */
package app.privacy;

import android.location.Location;
import android.os.Bundle;

import com.tencent.mmkv.MMKV;

import app.consent.PrivacyShield;
import p.a.a.a.c;

public final class LocationHook extends c {

	/**
	 * Same store ID as PackageListHook and RunningAppsHook; the entries are kept apart by the keys
	 * "loc", "pkg" and "appls".
	 */
	public final MMKV cache = MMKV.mmkvWithID(
			"privacy_shield",
			MMKV.MULTI_PROCESS_MODE);

	public LocationHook() {
		super();
	}

	@Override
	public void a(a param) throws Throwable {
		// Cache the real location, stamped with the time it was seen
		if (!param.a().getBoolean("flag")) {
			final Object result = param.b();
			if (result != null) {
				Location loc = (Location) result;
				if (loc.getExtras() == null) {
					Bundle extras = new Bundle();
					extras.putLong("ts", System.currentTimeMillis());
					loc.setExtras(extras);
				} else {
					loc.getExtras().putLong("ts", System.currentTimeMillis());
				}

				cache.encode(
						"loc",
						loc);
			}
		}
	}

	@Override
	public void b(a param) throws Throwable {
		// Serve the cached location while it is fresh, or whenever the shield check fails
		final Location loc = cache.decodeParcelable(
				"loc",
				Location.class);
		if (loc != null) {
			long stamp = 0L;
			if (loc.getExtras() ==  null) {
				loc.setExtras(new Bundle());
			} else {
				stamp = loc.getExtras().getLong("ts");
			}

			final long previous = stamp;
			final long now = System.currentTimeMillis();
			// Fresh means stamped at most 5*60*1000 = 300000 ms ago and not in the future: a stamp
			// 200000 ms old is served, while one 400000 ms old falls through to the hasStoredKeys
			// check. A location with no extras counts as stamp 0, so it is stale.
			if ((now >= previous) && ((now - previous) <= 5*60*1000L)) {
				param.setResult(loc);
				param.a().putBoolean("flag", true);
			} else if (!PrivacyShield.instance.hasStoredKeys()) {
				param.setResult(loc);
				param.a().putBoolean("flag", true);
			}
		} else if (!PrivacyShield.instance.hasStoredKeys()) {
			param.setResult(null);
			param.a().putBoolean("flag", true);
		}
	}
}
