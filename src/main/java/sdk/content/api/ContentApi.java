/*
 * fetch queues the work on a single worker thread. get() builds a query URL from the ListRequest
 * fields and runs a blocking OkHttp call with a per-request timeout. The body is then parsed into
 * a ContentResponse. Every error, whether from the URL, the network, the HTTP status or the JSON,
 * reaches onFailure, and both callbacks run on the worker thread.
 */
package sdk.content.api;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdk.content.api.model.ContentResponse;

/**
 * The content client: asks the list URL for a page of quiz videos and hands the parsed page to the
 * callback on a worker thread (callers move to the main thread themselves).
 */
public final class ContentApi {
    /**
     * A single thread runs fetches one at a time, in the order they were submitted.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** One page: the items after offset, count of them, of the given content types. */
    public static final class ListRequest {
        public final int seed;
        public final int category;
        public final boolean refresh;
        public final boolean withQuestion;
        public final boolean withAd;
        public final int type;
        public final int[] contentTypes;
        public final int offset;
        public final int count;
        /** The request's timeout in seconds (RemoteConfig.getValue). */
        public long configValue;

        public ListRequest(int seed, int category, boolean refresh, boolean withQuestion, boolean withAd, int type,
                           int[] contentTypes, int offset, int count) {
            this.seed = seed;
            this.category = category;
            this.refresh = refresh;
            this.withQuestion = withQuestion;
            this.withAd = withAd;
            this.type = type;
            this.contentTypes = contentTypes;
            this.offset = offset;
            this.count = count;
        }
    }

    public interface ListCallback<T> {
        void onStart(T cached);

        void onSuccess(T response);

        void onFailure(Exception e);
    }

    public static void fetch(Context context, ListRequest request, String url, ListCallback<ContentResponse> callback) {
        worker.execute(() -> {
            try {
                // Parse errors from ContentResponse.parse are caught below just like network
                // errors.
                callback.onSuccess(ContentResponse.parse(get(request, url)));
            } catch (Exception e) {
                callback.onFailure(e);
            }
        });
    }

    private static String get(ListRequest request, String url) throws IOException {
        StringBuilder types = new StringBuilder();
        for (int type : request.contentTypes) {
            // Joins the types with commas: {1, 3} gives "1,3", and an empty array sends an empty
            // content_types value.
            types.append(types.length() > 0 ? "," : "").append(type);
        }
        // HttpUrl.get throws on a malformed URL, and fetch's catch turns that into onFailure.
        HttpUrl listUrl = HttpUrl.get(url).newBuilder()
                .addQueryParameter("seed", String.valueOf(request.seed))
                .addQueryParameter("category", String.valueOf(request.category))
                .addQueryParameter("refresh", String.valueOf(request.refresh))
                .addQueryParameter("question", String.valueOf(request.withQuestion))
                .addQueryParameter("ad", String.valueOf(request.withAd))
                .addQueryParameter("type", String.valueOf(request.type))
                .addQueryParameter("content_types", types.toString())
                .addQueryParameter("offset", String.valueOf(request.offset))
                .addQueryParameter("count", String.valueOf(request.count))
                .build();
        // A new client for each call, with this request's timeout. If configValue was never set it
        // is 0, which OkHttp treats as no call timeout.
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(request.configValue, TimeUnit.SECONDS).build();
        // try-with-resources closes the response on every path, including the thrown HTTP error.
        try (Response response = client.newCall(new Request.Builder().url(listUrl).build()).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status becomes an IOException such as "HTTP 500".
                throw new IOException("HTTP " + response.code());
            }
            // Reads the whole body into memory as a string.
            return response.body().string();
        }
    }
}
