/*
 * Sends a named event with string fields to AppContext.reportEvent, after a sampling gate whose
 * rate comes from a cloud attribute. The static overload lets callers null out type, category and
 * flag by bit mask before it delegates to the instance method.
 */
package app.privacy;

import android.content.Context;
import android.os.Bundle;

import app.core.AppContext;
import app.device.EventSampler;

public final class PrivacyEventLogger {

	public static final PrivacyEventLogger instance = new PrivacyEventLogger();

    public final void logEvent(
            final Context context,
            final String name,
            final String action,
            final String resultCode,
            final String type,
            final String category,
            final String flag) {

        // The default of 100 stays when the lookup or parse throws, for example on a non-numeric
        // string. The rate is then clamped to 0..100 before sampling, so 150 becomes 100 and -5
        // becomes 0.
        int sampleRate = 100;
		try {
			// Remote sample rate
			final String sampleStr = AppContext.getCloudAttribute("fPcXKhO", "100");
			sampleRate = Integer.parseInt(sampleStr);
		} catch (Throwable e) {

		}

		// First check if current event can be sent
		if (!EventSampler.shouldSample(context, sampleRate >= 0 ? (sampleRate <= 100 ? sampleRate : 100) : 0)) {
			return;
		}

        final Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("action_s", action);
        bundle.putString("result_code_s", resultCode);
        // Optional fields are left out of the bundle entirely when null, rather than stored as
        // null values.
        if (type != null) {
            bundle.putString("type_s", type);
        }
        if (category != null) {
            bundle.putString("category_s", category);
        }
        if (flag != null) {
            bundle.putString("flag_s", flag);
        }

        // Report the event
        AppContext.reportEvent(
				"PsSdk",
                67244405,
                bundle);
    }

    // Drops the optional arguments whose bits are set in the mask
    public static void logEvent(
            final PrivacyEventLogger logger,
            final Context context,
            final String name,
            final String action,
            final String resultCode,
            final String type,
            final String category,
            final String flag,
            final int mask) {
        // Bit 0x10 drops type, 0x20 drops category and 0x40 drops flag; for example, mask 0x30
        // passes only flag through. Other bits have no effect here.
        logger.logEvent(
                context,
                name,
                action,
                resultCode,
                (mask & 0x10) != 0 ? null : type,
                (mask & 0x20) != 0 ? null : category,
                (mask & 0x40) != 0 ? null : flag);
    }

}
