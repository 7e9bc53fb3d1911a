/*
 * Builds Bundles of event attributes and passes each to AppContext.trackEvent with a category
 * string and a fixed numeric event id. Key suffixes match the value type, _s for strings and _l
 * for longs. Optional fields are left out instead of being sent empty, and logDuration is the
 * short form of logDurationDetailed with status, url and flag omitted.
 */
package app.stats;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.AppContext;

public class EventLogger {

    public static void logContextEvent(Context context, String reason) {
        if (TextUtils.isEmpty(reason)) {
            // An empty reason falls back to the context's simple class name, for example
            // "MainActivity" for that activity.
            reason = context.getClass().getSimpleName();
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", reason);
        AppContext.trackEvent("xAlex", 67297141, bundle);
    }

    public static void logAttribution(long action, String reason, String accountId, String campaignName,
                                      long time, String referer) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "attribution_success");
        // 1 maps to natural, 0 to not_natural, any other value to unknown.
        if (action == 1) {
            bundle.putString("action_s", "natural");
        } else if (action == 0) {
            bundle.putString("action_s", "not_natural");
        } else {
            bundle.putString("action_s", "unknown");
        }
        bundle.putString("reason_s", reason);
        bundle.putString("match_account_id_s", accountId);
        bundle.putString("campaign_name_s", campaignName);
        // A negative time means no duration is sent; 0 is still sent.
        if (time >= 0) {
            bundle.putLong("duration_l", time);
        }
        if (!TextUtils.isEmpty(referer)) {
            bundle.putString("flag_s", referer);
        }
        AppContext.trackEvent("activate", 84071797, bundle);
    }

    public static void logTextEvent(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text_s", text);
        AppContext.trackEvent("activate", 67285621, bundle);
    }

    public static void logDuration(String name, String reason, String action, long millis) {
        // Empty strings for status, url and flag make logDurationDetailed omit those keys.
        logDurationDetailed(name, reason, action, millis, "", "", "");
    }

    public static void logDurationDetailed(String name, String reason, String action, long millis,
                                           String status, String url, String flag) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("reason_s", reason);
        bundle.putString("action_s", action);
        bundle.putLong("duration_l", millis);
        if (!TextUtils.isEmpty(status)) {
            bundle.putString("status_s", status);
        }
        if (!TextUtils.isEmpty(url)) {
            bundle.putString("url_s", url);
        }
        if (!TextUtils.isEmpty(flag)) {
            bundle.putString("flag_s", flag);
        }
        // Shares its event id with logAttribution; name_s tells the events apart.
        AppContext.trackEvent("activate", 84071797, bundle);
    }

    /**
     * 渠道统计
     *
     * @param context context
     * @param action  action
     * @param defaultChannel defaultChannel
     * @param localChannel localChannel
     * @param cloudChannel cloudChannel
     */
    public static void logChannels(String context, String action, String defaultChannel, String localChannel,
                               String cloudChannel) {
        Bundle bundle = new Bundle();
        // Despite its name the context parameter is a string, stored as the source field.
        bundle.putString("from_source_s", context);
        bundle.putString("action_s", action);
        bundle.putString("default_ch_s", defaultChannel);
        bundle.putString("local_ch_s", localChannel);
        bundle.putString("cloud_ch_s", cloudChannel);
        AppContext.trackEvent("activate", 84071285, bundle);
    }

}
