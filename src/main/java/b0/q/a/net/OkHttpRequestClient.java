/*
 * Sends requests through OkHttp for one RequestBuilderImpl at a time. createBuilder replaces
 * requestBuilder, the caller fills it in and gets this client back from build, and execute
 * enqueues the call with an OkCallback that reports to the builder's callback. An application
 * interceptor runs the builder's ResponseInterceptors around the network call and retries once
 * after a socket timeout, using retryCount, which OkCallback resets on each response. Started
 * calls are recorded by URL path in a static map of weak references, so cancelByPath can cancel
 * them from anywhere.
 */
package b0.q.a.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import sdk.core.SdkCore;
import com.sdk.core.net.request.RequestCallback;
import sdk.account.core.net.api.RequestClient;
import sdk.account.core.net.api.ResponseInterceptor;
import sdk.account.core.net.api.ResponseParser;
import app.device.DeviceInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 发送HTTP请求
 */
public class OkHttpRequestClient extends ClientBase<RequestBody> {

    public OkHttpClient okHttpClient;
    /**
     * OkCallback creates this the first time a result arrives off the main thread, and reuses it
     * after that.
     */
    public Handler mainHandler;
    /**
     * Holds the builder from the latest createBuilder call. execute, the interceptor and the
     * callbacks all read this field, so results go to whichever builder is current when they are
     * read.
     */
    public BaseRequestBuilder<RequestBody> requestBuilder;
    public final Charset utf8Charset = Charset.forName("UTF-8");
    public Context appContext;
    /**
     * 重试计数
     */
    public AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * 活动的 Call
     */
    public static HashMap<String, WeakReference<Call>> activeCalls;

    public OkHttpRequestClient(Context context) {
        appContext = context.getApplicationContext();
        // Reads and writes time out after 30 seconds and connects after 10. OkHttp's own retry on
        // connection failure is on, and host lookup goes through a custom DNS resolver.
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .dns(new app.net.request.NativeAdViewHolder.DnsResolver())
                .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = null;
                    // With no interceptors, the request simply proceeds at the end. Otherwise,
                    // each interceptRequest may replace the request (null keeps it), the network
                    // call runs, every interceptor reads the response, and the list is cleared so
                    // the interceptors run once per request.
                    if (requestBuilder != null && requestBuilder.interceptors != null) {
                        try {
                            try {
                                for (ResponseInterceptor interceptor : requestBuilder.interceptors) {
                                    Request temp = (Request) interceptor.interceptRequest(request);
                                    if (temp != null) {
                                        request = temp;
                                    }
                                }
                                response = chain.proceed(request);
                                Response finalResponse = response;
                                for (ResponseInterceptor interceptor : requestBuilder.interceptors) {
                                    interceptor.readResponse(finalResponse);
                                }
                                requestBuilder.interceptors.clear();
                                return response;
                            } catch (SocketTimeoutException e1) {
                                // 超时后进入重试
                            }
                        } catch (Exception e2) {
                            // Any other exception, including one thrown by an interceptor, sends
                            // the current request through once more without interceptors and lets
                            // that outcome stand.
                            return chain.proceed(request);
                        }
                        // getAndAdd returns the old count, so the loop body runs only while that
                        // count was 0. Trace: a first timeout with count 0 enters the loop and
                        // sets it to 1; a second timeout tests 1 and leaves, and the request goes
                        // out a third and last time below, without interceptors.
                        while (retryCount.getAndAdd(1) < 1) {
                            try {
                                try {
                                    response = chain.proceed(request);
                                    Response finalResponse = response;
                                    for (ResponseInterceptor interceptor : requestBuilder.interceptors) {
                                        interceptor.readResponse(finalResponse);
                                    }
                                    requestBuilder.interceptors.clear();
                                    return response;
                                } catch (SocketTimeoutException e3) {
                                    // 再次超时则继续判断重试次数
                                }
                            } catch (Exception e4) {
                                return chain.proceed(request);
                            }
                        }
                        return chain.proceed(request);
                    }
                    return chain.proceed(request);
                }
            }).build();
    }

    public static void initActiveCalls() {
        // Creates the shared map with double-checked locking, taking the class lock only while the
        // map is still null.
        if (activeCalls == null) {
            synchronized (OkHttpRequestClient.class) {
                if (activeCalls == null) {
                    activeCalls = new HashMap<String, WeakReference<Call>>();
                }
            }
        }
    }

    @Override
    public void execute() {
        //无网络状态
        if (!DeviceInfo.isNetworkAvailable(appContext)) {
            // With no network, no call is made. Instead the event is sent, every interceptor gets
            // readResponse(null) with its errors ignored, and the callback sees -4114 followed by
            // onFinish.
            if (SdkCore.getSettings() != null) {
                android.os.Bundle extras = new android.os.Bundle();
                extras.putString("url_s", requestBuilder.url);
                extras.putString("result_code_s", "No network connection");
                SdkCore.getSettings().onEvent(67244149, extras);
            }
            if (requestBuilder.interceptors != null) {
                for (ResponseInterceptor responseInterceptor : requestBuilder.interceptors) {
                    try {
                        responseInterceptor.readResponse(null);
                    } catch (Exception ignored) { }
                }
                requestBuilder.interceptors.clear();
            }
            if (requestBuilder.callback != null) {
                requestBuilder.callback.onError(-4114, "No network connection");
                requestBuilder.callback.onFinish();
            }
            return;
        }

        // Codes other than 34 and 17 leave OkHttp's default GET method; POST sends
        // requestBuilder.body.
        Request.Builder reqBuilder = new Request.Builder().url(requestBuilder.url);
        // 34: GET, 17: POST
        switch (requestBuilder.method) {
            case 34:
                reqBuilder.get();
                break;
            case 17:
                reqBuilder.post(requestBuilder.body);
                break;
        }
        if (requestBuilder.callback != null) {
            requestBuilder.callback.onStart();
        }
        Call call = okHttpClient.newCall(reqBuilder.build());
        call.enqueue(new OkCallback(this));
        // The call is stored under the URL's path only, so query strings are ignored and a later
        // call to the same path replaces the earlier entry. The weak reference lets finished calls
        // be garbage-collected.
        initActiveCalls();
        Uri uri = Uri.parse(requestBuilder.url);
        if (uri.getPath() != null) {
            activeCalls.put(uri.getPath(), new WeakReference<>(call));
        }
    }

    public static void cancelByPath(String path) {
        try {
            // Cancels the first recorded call whose path ends with the given text; for example,
            // "/login" matches "/api/user/login". With several matches, the HashMap's iteration
            // order decides which one. Calls already collected or canceled are left alone, and
            // every exception is swallowed.
            if (activeCalls == null || activeCalls.isEmpty()) {
                return;
            }
            String key = null;
            Set<String> set = activeCalls.keySet();
            if (set == null) {
                return;
            }
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String tmp = it.next();
                if (tmp.endsWith(path)) {
                    key = tmp;
                    break;
                }
            }
            if (key == null) {
                return;
            }
            WeakReference<Call> callWeakReference = activeCalls.get(key);
            if (callWeakReference != null && callWeakReference.get() != null
                    && !callWeakReference.get().isCanceled()) {
                callWeakReference.get().cancel();
            }
        } catch (Exception ignore) { }
    }

    @Override
    public sdk.account.core.net.api.RequestBuilder<RequestBody> createBuilder() {
        // Each call replaces the current builder, since the client holds only one builder at a
        // time.
        requestBuilder = new RequestBuilderImpl(this);
        return requestBuilder;
    }

    public static Charset getCharset(OkHttpRequestClient client) {
        return client.utf8Charset;
    }

    /**
     * The fluent setters store their values into the base fields, and build returns the owning
     * client, which the caller then executes.
     */
    public static class RequestBuilderImpl extends BaseRequestBuilder<RequestBody> {

        public RequestBuilderImpl(RequestClient client) {
            super(client);
        }

        @Override
        public RequestBuilderImpl setCallback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public RequestBuilderImpl setMethod(int method) {
            this.method = method;
            return this;
        }

        @Override
        public sdk.account.core.net.api.RequestBuilder<RequestBody> setResponseParser(ResponseParser parser) {
            this.responseParser = parser;
            return this;
        }

        @Override
        public RequestBuilderImpl setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        @Override
        public RequestBuilderImpl setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public sdk.account.core.net.api.RequestBuilder<RequestBody> addInterceptor(ResponseInterceptor requestInterceptor) {
            // Null interceptors are ignored. The list is created on the first add and keeps
            // insertion order, which is the order in which the client runs them.
            if (requestInterceptor == null) {
                return this;
            }
            if (interceptors == null) {
                interceptors = new ArrayList<>();
            }
            interceptors.add(requestInterceptor);
            return this;
        }

        @Override
        public RequestClient build() {
            return client;
        }
    }
}
