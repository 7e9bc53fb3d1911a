/*
 * Public entry point for news requests and error-code checks. The fetch methods and setCacheConfig
 * pass their arguments straight to RequestHelper. The request classes build the JSON body and the
 * cache key for a call, and results come back through NewsCallback. The static predicates sort
 * numeric error codes into session, server, account, network and retryable groups. Some of these
 * ranges touch or overlap, so one code can match more than one predicate.
 */
package app.news;

import android.content.Context;

import androidx.annotation.NonNull;

import app.news.model.BaseResponse;
import app.news.api.model.NativeAdResponse;
import app.news.api.model.NewsFeedResponse;
import app.news.api.request.BaseRequest;
import app.news.api.request.RequestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsApi {

    // 缓存配置类
    public static abstract class CacheConfig {
        /**
         * Subclasses supply the cache's key, path, name and version. getMaxSize and getTtl have
         * defaults that can be overridden, and the instance takes effect only once passed to
         * setCacheConfig.
         */
        public abstract String getKey();
        public abstract String getPath();
        public abstract String getName();
        public abstract int getVersion();

        // 默认大小10M
        public long getMaxSize() { return 10 * 1024 * 1024; }

        public long getTtl() { return -1; }
    }

    public static void setCacheConfig(CacheConfig cacheConfig) {
        RequestHelper.setCacheConfig(cacheConfig);
    }

    public static class TimestampRequest extends BaseRequest {
        public TimestampRequest(boolean fromCache, long timestamp, int retryCount) {
            // The third argument, which ChannelRequest fills from onlyWifiLoad, is always true for
            // this request.
            super("", fromCache, true, retryCount);
            this.timestamp = timestamp;
            this.fromCache = fromCache;
        }

        @Override
        public JSONObject toJson() throws JSONException {
            // This request sends no JSON body, so callers of toJson get null here.
            return null;
        }

        @Override
        public String getCacheKey() {
            // The key is only the module value, so timestamp requests with the same module share
            // one cache entry whatever their timestamp.
            return String.valueOf(module);
        }

        @Override
        public String toString() {
            return "";
        }
    }

    public static class ChannelRequest extends BaseRequest {
        public final int sessionId;
        public final int channel;
        public final boolean withChannel;
        public String lang;
        public int[] newsCategories = {};
        public int[] videoCategories = {};
        public int channelOffset;
        public int channelCount;
        public int[] channelIds;

        public ChannelRequest(int sessionId, int channel, boolean fromCache, boolean onlyWifiLoad, boolean withChannel, int retryCount, int[] channelIds, int channelOffset, int channelCount) {
            super("", fromCache, onlyWifiLoad, retryCount);
            this.sessionId = sessionId;
            this.channel = channel;
            this.withChannel = withChannel;
            // The language is resolved once, at construction. Because lang is public, it can still
            // be changed before toJson runs.
            this.lang = RequestHelper.resolveLang(false);
            this.channelIds = channelIds;
            this.channelOffset = channelOffset;
            this.channelCount = channelCount;
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("session_id", this.sessionId);
            json.put("channel", this.channel);
            json.put("lang", this.lang);
            json.put("module", module);
            // The boolean is sent as 1 or 0, not as a JSON boolean.
            json.put("withChannel", this.withChannel ? 1 : 0);

            JSONObject subscribe = new JSONObject();
            // The subscribe object is attached before it is filled. The parent holds a reference
            // to it, so the category arrays added below still appear in the output.
            json.put("subscribe", subscribe);

            JSONArray newsList = new JSONArray();
            // Category arrays default to empty, and an empty array still produces an empty JSON
            // array under its key.
            if (this.newsCategories.length > 0) {
                for (int categoryId : this.newsCategories) {
                    newsList.put(categoryId);
                }
            }
            subscribe.put("news_categories", newsList);

            JSONArray videoList = new JSONArray();
            if (this.videoCategories.length > 0) {
                for (int categoryId : this.videoCategories) {
                    videoList.put(categoryId);
                }
            }
            subscribe.put("video_categories", videoList);

            JSONArray channelIdList = new JSONArray();
            // Unlike the category arrays, channelIds has no default, so it must not be null when
            // toJson runs.
            if (this.channelIds.length > 0) {
                for (int id : this.channelIds) {
                    channelIdList.put(id);
                }
            }
            json.put("channel_ids", channelIdList);
            json.put("channel_offset", this.channelOffset);
            json.put("channel_count", this.channelCount);

            return json;
        }

        @Override
        public String getCacheKey() {
            // The int is concatenated into a string, so channel 3 with lang "en" gives a key
            // starting "3en" followed by module. Session id, categories, channel ids, offset and
            // count are not part of the key.
            return channel + lang + module;
        }

        @Override
        public String toString() {
            return "";
        }
    }

    public interface NewsCallback<T extends BaseResponse> {

        void onSuccess(T response);

        void onError(Exception error);

        void onComplete(T response);
    }

    public static void fetchNews(@NonNull Context context, TimestampRequest request, NewsCallback<NewsFeedResponse> callback) {
        RequestHelper.fetchNews(context, request, callback);
    }

    public static void fetchChannels(Context context, ChannelRequest request, String url, NewsCallback<NativeAdResponse> callback) {
        RequestHelper.fetchChannels(context, request, url, callback);
    }

    /**
     * 是否为 session 错误
     * @return 返回是否为 session 错误
     */
    public static boolean isSessionError(int errCode) {
        // Session errors are 20001 to 20079, minus 20002, 20010, 20011 and 20012, which
        // isRetryableError accepts instead. So 20005 returns true and 20010 returns false.
        if ((errCode < 20001 || errCode > 20079)
                || (errCode == 20002 || errCode == 20010 || errCode == 20011 || errCode == 20012)) {
            return false;
        }
        return true;
    }

    /***
     * 服务器错误
     * @return 返回是否为服务器错误
     */
    public static boolean isServerError(int errCode) {
        // Codes 30000 to 39999 count as server errors, plus the single code 5.
        return (errCode >= 30000 && errCode < 40000) || errCode == 5;
    }

    /***
     * 账户错误
     * @return 返回是否为账户错误
     */
    public static boolean isAccountError(int errCode) {
        // 20017 also lies in the session range, so it makes both isAccountError and isSessionError
        // return true.
        return errCode == 20017 || (errCode >= 20301 && errCode <= 20399);
    }

    /**
     * 网络错误
     * @param errCode error code
     * @return 返回是否为网络错误
     */
    public static boolean isNetworkError(int errCode) {
        return errCode >= 20101 && errCode <= 20199;
    }

    /**
     * 是否需要重试
     * @param errCode error code
     * @return 返回是否可以重试
     */
    public static boolean isRetryableError(int errCode) {
        // The range 20080 to 20099 sits just above the session range, and the four listed
        // 2000x/2001x codes are exactly those excluded from session errors.
        return errCode == 6
                || (errCode >= 20080 && errCode <= 20099)
                || errCode == 20002
                || errCode == 20010
                || errCode == 20011
                || errCode == 20012;
    }
}
