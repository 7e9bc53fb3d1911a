/*
 * submit logs a report's fields as one event bundle and then deletes the copy that save kept under
 * the package name. save writes every field as JSON, so a report can be kept until it is
 * submitted. Both methods use the same private preferences, keyed by package name.
 */
package sdk.guide.core.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.guide.core.analytics.Analytics;

/**
 * Sends an installed app's report through the guide's event log, or keeps it, by package, until
 * it can be sent; sending drops the kept copy.
 */
public final class ReportSender {
    static final String PREFS = "ad_guide_reports";

    private final SharedPreferences prefs;

    public ReportSender(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void submit(ReportTask task) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "install_report");
        bundle.putString("from_source_s", task.packageName);
        bundle.putString("flag_s", task.adPositionId);
        bundle.putString("style_s", task.sourceParseTag);
        bundle.putString("type_s", task.sourceTag);
        // openCoins goes into the bundle as text, while status stays an int.
        bundle.putString("text_s", String.valueOf(task.openCoins));
        bundle.putString("install_id_s", task.installId);
        bundle.putInt("status_i", task.status);
        Analytics.log(67240565, bundle, true);
        // The removal comes after the log call, so an exception from logging leaves the saved copy
        // in place; removing a package that was never saved does nothing.
        prefs.edit().remove(task.packageName).apply();
    }

    public void save(ReportTask task) {
        try {
            JSONObject json = new JSONObject().put("packageName", task.packageName).put("appName", task.appName)
                    .put("appIconUrl", task.appIconUrl).put("openCoins", task.openCoins).put("openToast", task.openToast)
                    .put("adPositionId", task.adPositionId).put("sourceParseTag", task.sourceParseTag)
                    .put("sourceTag", task.sourceTag).put("installId", task.installId).put("status", task.status);
            // One entry per package: saving again replaces the earlier report.
            prefs.edit().putString(task.packageName, json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
