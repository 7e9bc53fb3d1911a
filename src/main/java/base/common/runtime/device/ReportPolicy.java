/*
 * Passes the reporting decision straight to EventSampler, given the context and the percentage.
 */
package base.common.runtime.device;

import android.content.Context;

import app.device.EventSampler;

/** Whether an event is reported, for a sampling rate in percent. */
public class ReportPolicy {
    public static boolean isAllowed(Context context, int percent) {
        return EventSampler.isEnabled(context, percent);
    }
}
