/*
 * Follows the same cache pattern as LocationHook, but for the list result: it is wrapped in a
 * PackageSnapshot under key "pkg" and judged against a 60000 ms window.
 */
package app.privacy;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import app.consent.PrivacyShield;
import p.a.a.a.c;
import v.r.s_2;

public final class PackageListHook extends c {

	public final MMKV cache = MMKV.mmkvWithID(
			"privacy_shield",
			MMKV.MULTI_PROCESS_MODE);

	@Override
	public void a(a param) throws Throwable {
		// Cache the real result unless it was served from the cache
		if (!param.a().getBoolean("flag")) {
			final Object result = param.b();
			if (result != null) {
				final PackageSnapshots.PackageSnapshot model = new PackageSnapshots.PackageSnapshot();
				// s_2.a is given the snapshot's empty list and the raw result; the snapshot is
				// then stamped and encoded.
				s_2.a(
						model._packages,
						(List) result);
				model._timestamp = System.currentTimeMillis();

				cache.encode(
						"pkg",
						model);
			}
		}
	}

	@Override
	public void b(a param) throws Throwable {
		// Serve the cached list while it is fresh, or whenever the shield check fails
		final PackageSnapshots.PackageSnapshot model = cache.decodeParcelable(
				"pkg",
				PackageSnapshots.PackageSnapshot.class);
		if (model != null) {
			final long previous = model._timestamp;
			final long now = System.currentTimeMillis();
			// With the 60000 ms window, a snapshot 30000 ms old is served, while one 90000 ms old
			// is served only when hasStoredKeys() is false.
			if ((now >= previous) && ((now - previous) <= 60000L)) {
				param.setResult(model._packages);
				param.a().putBoolean("flag", true);
			} else if (!PrivacyShield.instance.hasStoredKeys()) {
				param.setResult(model._packages);
				param.a().putBoolean("flag", true);
			}
		} else if (!PrivacyShield.instance.hasStoredKeys()) {
			// Returns an empty list rather than null when nothing is cached and there are no
			// stored keys.
			param.setResult(new ArrayList());
			param.a().putBoolean("flag", true);
		}
	}
}
