/*
 * Sends analytics events for the SDK start-up: one at init, then one for success or failure. All
 * use the same event code, and each is gated by EventSampler with the argument 100. Success puts
 * the value in result_code_s and the expiry in name_s; failure puts the code as text and the
 * message in those keys instead.
 */
package app.helper.zx;

import android.os.Bundle;

import app.analytics.sdk.logging.event.api.EventLogger;
import app.core.AppContext;
import app.device.EventSampler;

public class ZxReporter {
    public static final EventLogger eventLogger = app.analytics.sdk.Analytics.getLogger("");

    public static void reportInit() {
        if (EventSampler.isSampled(AppContext.getContext(), 100)) {
            Bundle extra = new Bundle();
            extra.putString("action_s", "");
            eventLogger.log(67244405, extra);
        }
    }

    public static void reportSuccess(String zxId, String timeout) {
        if (EventSampler.isSampled(AppContext.getContext(), 100)) {
            Bundle extra = new Bundle();
            extra.putString("action_s", "df_zx_success");
            extra.putString("result_code_s", zxId);
            // The parameter named timeout carries the expiry time passed in by ZxIdListener.
            extra.putString("name_s", timeout);
            eventLogger.log(67244405, extra);
        }
    }

    public static void reportFailure(int i, String str) {
        if (EventSampler.isSampled(AppContext.getContext(), 100)) {
            Bundle extra = new Bundle();
            extra.putString("action_s", "df_zx_failed");
            extra.putString("result_code_s", Integer.toString(i));
            extra.putString("name_s", str);
            eventLogger.log(67244405, extra);
        }
    }
}
