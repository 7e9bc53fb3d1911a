/*
 * Singleton facade whose methods each hand their arguments unchanged to one static request helper,
 * passing the caller's ResultCallback straight through, so results arrive only through that
 * callback. It also builds default request parameters and formats comment page URLs from the
 * template in ApiUrls. Apart from the shared instance the methods hold no state, so they can be
 * called in any order.
 */
package m.g.h.b.c.api;

import java.util.Locale;
import java.util.Map;

import mobile.content.host.bridge.core.util.UrlEncoder;
import mobile.content.host.bridge.core.request.AdConfigRequests;
import mobile.content.host.bridge.core.request.ArticleRequests;
import mobile.content.host.bridge.core.request.CommentRequests;
import mobile.content.host.bridge.core.request.ConfigRequests;
import mobile.content.host.bridge.core.request.RelatedRequests;
import mobile.content.host.bridge.core.request.RequestExecutor;
import mobile.content.host.bridge.core.request.RequestParams;
import mobile.content.host.bridge.core.request.SearchRequests;
import mobile.content.host.bridge.core.request.StreamRequests;
import mobile.content.host.bridge.core.request.TabRequests;
import mobile.content.host.bridge.core.model.AdConfig;
import mobile.content.host.bridge.core.model.ArticleInfo;
import mobile.content.host.bridge.core.model.CommentList;
import mobile.content.host.bridge.core.model.ConfigInfo;
import mobile.content.host.bridge.core.model.RelatedList;
import mobile.content.host.bridge.core.model.SearchWord;
import mobile.content.host.bridge.core.model.StreamItem;
import mobile.content.host.bridge.core.model.TabInfo;

/**
 * API客户端
 */
public final class ApiClient {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object; being public, it can also be replaced or cleared from outside.
     */
    public static volatile ApiClient instance;

    /**
     * Checks once without the lock and again inside it, so concurrent first calls create only one
     * instance through this method.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * A null argument is replaced by fresh parameters with the scene set to open_sv_daoliu_card; a
     * non-null one is passed on as given, without adding a scene.
     */
    public Map<String, String> getRequestParams(RequestParams apiParams) {
        if (apiParams == null) {
            apiParams = RequestParams.create();
            apiParams.setScene("open_sv_daoliu_card");
        }
        return RequestExecutor.buildParams(apiParams);
    }

    /**
     * Differs from loadStream only in calling requestSync instead of request; both pass
     * RequestParams.from(params) rather than the caller's object.
     */
    public void loadStreamSync(ResultCallback<StreamItem> cb, RequestParams params, Map<String, Object> replacement) {
        RequestExecutor.requestSync(cb, RequestParams.from(params), replacement);
    }

    public void loadStream(ResultCallback<StreamItem> cb, RequestParams params, Map<String, Object> replacement) {
        RequestExecutor.request(cb, RequestParams.from(params), replacement);
    }

    public void loadTab(String groupId, long itemId, ResultCallback<TabInfo> cb) {
        TabRequests.request(groupId, itemId, cb);
    }

    public void loadArticleInfo(String groupId, long itemId, ResultCallback<ArticleInfo> cb) {
        ArticleRequests.request(groupId, itemId, cb);
    }

    public void loadArticleDetail(String groupId, long itemId, ResultCallback<ArticleInfo> callback) {
        ArticleRequests.requestDetail(groupId, itemId, callback);
    }

    public void loadAdConfig(ResultCallback<AdConfig> cb) {
        ConfigRequests.request(cb);
    }

    public void loadConfig(ResultCallback<ConfigInfo> cb) {
        StreamRequests.request(cb);
    }

    public void loadRelated(String groupId, String itemIds, ResultCallback<RelatedList> cb) {
        RelatedRequests.request(groupId, itemIds, cb);
    }

    public void loadCommentList(String from, int action, long itemId, String content, String token, ResultCallback<CommentList> callback) {
        AdConfigRequests.request(from, action, itemId, content, token, callback);
    }

    public void loadStreamItems(String from, long itemId, long fromId, long hotRate, ResultCallback<StreamItem> callback) {
        CommentRequests.request(from, itemId, fromId, hotRate, callback);
    }

    public void loadSearchWords(ResultCallback<SearchWord> callback, String[] titles) {
        SearchRequests.request(callback, titles);
    }

    /**
     * Fills the template's first %s with groupId and the second with the URL-encoded openUrl; for
     * groupId 42 the path becomes a42/comment/ with utm_source set to the encoded URL. Locale.US
     * fixes the formatting locale.
     */
    public static String buildCommentUrl(String openUrl, long groupId) {
        return String.format(Locale.US, ApiUrls.getCommentUrlTemplate(), groupId, UrlEncoder.encode(openUrl));
    }
}
