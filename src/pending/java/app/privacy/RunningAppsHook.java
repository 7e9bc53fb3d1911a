/*
 * Follows the same cache pattern as PackageListHook, applied to a list of RunningAppProcessInfo
 * stored as a RunningAppsSnapshot under key "appls" with a 60000 ms freshness window.
 */
package app.privacy;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import app.consent.PrivacyShield;
import p.a.a.a.c;
import v.r.s_2;

public final class RunningAppsHook extends c {

	public final MMKV cache = MMKV.mmkvWithID(
			"privacy_shield",
			MMKV.MULTI_PROCESS_MODE);

	@Override
	public void a(a param) throws Throwable {
		// Cache the real result unless it was served from the cache
		if (!param.a().getBoolean("flag")) {
			final Object result = param.b();
			if (result != null) {
				final RunningAppsSnapshot model = new RunningAppsSnapshot();
				// s_2.a is given the snapshot's empty list and the raw result before the snapshot
				// is stamped and stored.
				s_2.a(
						model._processes,
						(List) result);
				model._timestamp = System.currentTimeMillis();

				cache.encode(
						"appls",
						model);
			}
		}
	}

	@Override
	public void b(a param) throws Throwable {
		// Serve the cached list while it is fresh, or whenever the shield check fails
		final RunningAppsSnapshot model = cache.decodeParcelable(
				"appls",
				RunningAppsSnapshot.class);
		if (model != null) {
			final long previous = model._timestamp;
			final long now = System.currentTimeMillis();
			// A stamp later than now fails the now >= previous test, so such a copy is served only
			// when there are no stored keys.
			if ((now >= previous) && ((now - previous) <= 60000L)) {
				param.setResult(model._processes);
				param.a().putBoolean("flag", true);
			} else if (!PrivacyShield.instance.hasStoredKeys()) {
				param.setResult(model._processes);
				param.a().putBoolean("flag", true);
			}
		} else if (!PrivacyShield.instance.hasStoredKeys()) {
			// Returns an empty list when nothing is cached and there are no stored keys.
			param.setResult(new ArrayList());
			param.a().putBoolean("flag", true);
		}
	}
}
