/*
 * Runs the update check on a new background thread after the provider's permission check, because
 * check makes a blocking network call. check builds the request URL and parses the JSON reply. It
 * then returns an existing download for that version or enqueues a new one, and records the id in
 * the apk_updater preferences. Every failure path, including a bad host, a non-zero code or an
 * exception, returns -1.
 */
package mod.upgrade;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import app.EventHub;
import app.ad.BaseAdProvider;
import app.device.PackageInfoUtil;
import app.downloader.BaseDownloader;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The APK updater. Once its provider allows it (ApkUpdateConfig: the main process of a debuggable
 * build), it asks the update server (key host of the cloud file apk_update.prop) for the newest
 * version of this package: GET host/check?package=&version_code=, answered {code, data: {version_code,
 * version_name, url}}. When that version is newer than the installed one, its APK is downloaded with
 * the provider's downloader (getConfig()), once per version.
 */
public final class ApkUpdater {
    /**
     * One client reused across all checks, so its connections and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void init(Application application, BaseAdProvider provider) {
        if (!provider.isAllowed(application)) {
            return;
        }
        new Thread(() -> check(application, provider), "apk-updater").start();
    }

    /** The id of the newest version's download, or -1 when there is nothing newer (or no answer). */
    public static long check(Context context, BaseAdProvider provider) {
        String host = EventHub.getStringWithDefault("apk_update.prop", "host", "");
        if (TextUtils.isEmpty(host)) {
            return -1;
        }
        int installed = PackageInfoUtil.getVersionCode(context);
        // A host that does not parse as an http or https URL gives null and ends the check.
        HttpUrl base = HttpUrl.parse(host);
        if (base == null) {
            return -1;
        }
        // E.g. installed version 5 adds check as a path segment and version_code=5 as a query
        // parameter, after the package name.
        HttpUrl url = base.newBuilder().addPathSegment("check")
                .addQueryParameter("package", context.getPackageName())
                .addQueryParameter("version_code", String.valueOf(installed)).build();
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            JSONObject data = reply.optJSONObject("data");
            // An equal or older version returns -1; a reply whose data has no version_code throws,
            // and the catch turns that into -1.
            if (reply.optInt("code", -1) != 0 || data == null || data.getInt("version_code") <= installed) {
                return -1;
            }
            int newest = data.getInt("version_code");
            BaseDownloader downloader = (BaseDownloader) provider.getConfig();
            SharedPreferences prefs = context.getSharedPreferences("apk_updater", Context.MODE_PRIVATE);
            // -1 means no download is recorded for this version. A recorded id is reused only
            // while the downloader still reports it as downloaded or downloading.
            long id = prefs.getLong("download_" + newest, -1);
            if (id >= 0 && (downloader.isDownloaded(context, id) || downloader.isDownloading(context, id))) {
                return id;
            }
            // The file name is the package name, an underscore and the version code; e.g. version
            // 7 gives the package name followed by _7.apk. version_name may be empty.
            id = downloader.enqueue(context, data.getString("url"), context.getPackageName() + "_" + newest + ".apk",
                    data.optString("version_name"), false, true);
            // Saved after enqueueing, so the next check for the same version finds this id.
            prefs.edit().putLong("download_" + newest, id).apply();
            return id;
        } catch (Exception e) {
            return -1;
        }
    }
}
