/*
 * Builds endpoint URLs by appending fixed paths to a host read from SdkConfig2 on every call, so a
 * host changed at runtime applies to later calls. The comment page template and the startTime
 * helper do not use that host.
 */
package m.g.h.b.c.api;

import android.net.Uri;

import androidx.annotation.NonNull;

import mobile.content.host.bridge.core.config.SdkConfig2;

/**
 * API URL 管理类
 */
public class ApiUrls {

    @NonNull
    public static String getStreamUrl() {
        return getHostUrl() + "/data/stream/v3/";
    }

    @NonNull
    public static String getUserTabUrl() {
        return getHostUrl() + "/data/stream/user/tab/v3";
    }

    @NonNull
    public static String getArticleInfoUrl() {
        return getHostUrl() + "/data/stream/article/info/v4/";
    }

    @NonNull
    public static String getItemActionUrl() {
        return getHostUrl() + "/data/stream/item_action/v1/";
    }

    @NonNull
    public static String getRegisterUrl() {
        return getHostUrl() + "/access_token/register/wap/v4/";
    }

    @NonNull
    public static String getVideoModelUrl() {
        return getHostUrl() + "/data/video/model/v1/";
    }

    @NonNull
    public static String getFeedbackUrl() {
        return getHostUrl() + "/feedback/report/commit";
    }

    @NonNull
    public static String getConfigUrl() {
        return getHostUrl() + "/config/stream/v1";
    }

    /**
     * Returns a format string with two %s slots that the caller must fill, for example through
     * String.format, before the URL can be used.
     */
    @NonNull
    public static String getRelatedUrl() {
        return getHostUrl() + "/data/stream/related/v1/%s/%s/";
    }

    @NonNull
    public static String getAdSiteUrl() {
        return getHostUrl() + "/config/ad_site/v3/";
    }

    @NonNull
    public static String getUserActionLogUrl() {
        return getHostUrl() + "/user/action/log/sdk/v1/";
    }

    @NonNull
    public static String getSearchSuggestUrl() {
        return getHostUrl() + "/data/stream/article/search_suggest_words/v2/";
    }

    /**
     * A null or empty configured host falls back to the built-in default; the host is concatenated
     * as is, so one ending in a slash yields a double slash in every endpoint.
     */
    @NonNull
    public static String getHostUrl() {
        String host = SdkConfig2.INSTANCE.getHost();
        if (host != null && host.length() > 0) {
            return host;
        } else {
            return "https://mercury-sdk.snssdk.com";
        }
    }

    @NonNull
    public static String getCommentUrlTemplate() {
        return "http://open.toutiao.com/a%s/comment/?utm_campaign=open&utm_medium=webview&utm_source=%s";
    }

    /**
     * Any occurrence of startTime= anywhere in the URL, even inside another parameter's value,
     * skips the append; otherwise the current time in milliseconds is added as a query parameter.
     */
    @NonNull
    public static String appendStartTime(String url) {
        Uri uri = Uri.parse(url);
        if (!uri.toString().contains("startTime=")) {
            uri = uri.buildUpon().appendQueryParameter("startTime", String.valueOf(System.currentTimeMillis())).build();
        }
        return uri.toString();
    }

}
