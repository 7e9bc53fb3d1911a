/*
 * Sends one HTTP request through OkHttp and turns the response into a NetworkResult using the
 * supplied parser, either synchronously through execute or asynchronously through enqueue. The
 * constructor points the parser and the request back at this holder. It builds one of two shared
 * base clients on first use, then derives a client for this holder that adds the request as an
 * interceptor, a metrics event listener and, later in the app's life, a fallback DNS resolver.
 * Both paths build the request with buildRequest, check the cancelled flag between stages and
 * finish in parseResponse. AttemptCall carries the asynchronous state and passes the outcome to a
 * ResultCallback.
 */
package app.net.request;

import android.content.Context;

import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import app.net.request.parser.ResponseParser;
import app.net.request.NetworkRequest;
import account.util.UserAgentUtils;
import app.core.AppContext;
import app.device.DeviceInfo;
import netkit.connect.DnsFallback;
import netkit.connect.SslSocketHelper;
import netkit.metrics.MetricsEventListenerFactory;
import netkit.metrics.ObserverRegistry;

public class NativeAdViewHolder<T> {
    /**
     * Shared base clients, built when the first holder of the matching kind is constructed and
     * reused after that. Each holder's client is derived from one of them with newBuilder, which
     * shares its dispatcher and connection pool.
     */
    public static OkHttpClient defaultClient;
    public static OkHttpClient alternateClient;
    public final Context context;

    public NetworkRequest request;
    public OkHttpClient client;
    /**
     * Set by enqueue to the most recent asynchronous attempt.
     */
    public AttemptCall currentCall;

    /**
     * Read by checkCancelled between stages. Once it is true, the next check throws
     * CancelledException.
     */
    public boolean cancelled;
    /**
     * enqueue copies this into each AttemptCall, where it gates restarting after a failure.
     */
    public boolean retryEnabled;

    public ResponseParser<T> parser;

    public EventSink listener;

    public NativeAdViewHolder(Context context, NetworkRequest request,
                              ResponseParser<T> parser) {
        this(context, request, parser, false, null);
    }

    public NativeAdViewHolder(Context context, NetworkRequest request,
                              ResponseParser<T> parser, boolean retry) {
        this(context, request, parser, retry, null);
    }

    public NativeAdViewHolder(Context context, NetworkRequest request,
                              ResponseParser<T> parser, boolean retry, ClientConfigurer clientConfigurer) {
        this(context, request, parser, retry, clientConfigurer, "");
    }

    /**
     * Full constructor. The shorter constructors pass false, null and an empty clientArgs. In both
     * branches client is assigned before the constructor returns.
     */
    public NativeAdViewHolder(Context context, NetworkRequest request,
                              ResponseParser<T> parser, boolean retry, ClientConfigurer clientConfigurer, String clientArgs) {
        this.context = context;
        this.retryEnabled = retry;
        this.parser = parser;
        this.request = request;

        parser.setRequest(request);
        request.setNetworkLayer(this);
        // Only the one literal value of clientArgs checked here selects alternateClient. Any other
        // value, including the default, uses defaultClient.
        if ("taylor".equals(clientArgs)) {
            // OkHttp Client
            if (alternateClient == null) {
                // The pool has no core threads and up to 20 threads, and idle threads end after 10
                // seconds. The SynchronousQueue hands each task straight to a thread instead of
                // queueing it.
                ExecutorService executorService = new ThreadPoolExecutor(0, 20,
                        10, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(),
                        Util.threadFactory("OkHttp DisZ", false));
                Dispatcher dispatcher = new Dispatcher(executorService);
                dispatcher.setMaxRequests(64);
                dispatcher.setMaxRequestsPerHost(16);

                // Connect, read and write timeouts are 60 seconds each. The connection pool keeps
                // at most one idle connection, for one second.
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                        .followRedirects(true)
                        .dispatcher(dispatcher)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .connectionPool(new ConnectionPool(1, 1, TimeUnit.SECONDS))
                        .retryOnConnectionFailure(true);//auto retry by OkHttp
                // If build throws AssertionError, the builder is rebuilt with cleartext as its
                // only connection spec, so the shared client is still set.
                try {
                    alternateClient = clientBuilder.build();
                } catch (AssertionError e) {
                    clientBuilder.connectionSpecs(Collections.unmodifiableList(Collections.singletonList(ConnectionSpec.CLEARTEXT)));
                    alternateClient = clientBuilder.build();
                }
            }
            client = createAlternateClient(request, clientConfigurer);
            // SslSocketHelper is applied only when more than 20 seconds have passed since
            // AppContext's init time. With init at 0 ms, construction at 25,000 ms applies it,
            // while construction at 15,000 ms skips it.
            long now = System.currentTimeMillis();
            if (now - AppContext.getInitTime() > 20 * 1000) {
                SslSocketHelper.apply(client.sslSocketFactory());
            }
        } else {
            // OkHttp Client
            if (defaultClient == null) {
                // Same settings as the alternate branch, but kept as a separate shared instance.
                ExecutorService executorService = new ThreadPoolExecutor(0, 20,
                        10, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(),
                        Util.threadFactory("OkHttp DisZ", false));
                Dispatcher dispatcher = new Dispatcher(executorService);
                dispatcher.setMaxRequests(64);
                dispatcher.setMaxRequestsPerHost(16);

                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                        .followRedirects(true)
                        .dispatcher(dispatcher)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .connectionPool(new ConnectionPool(1, 1, TimeUnit.SECONDS))
                        .retryOnConnectionFailure(true);//auto retry by OkHttp
                try {
                    defaultClient = clientBuilder.build();
                } catch (AssertionError e) {
                    clientBuilder.connectionSpecs(Collections.unmodifiableList(Collections.singletonList(ConnectionSpec.CLEARTEXT)));
                    defaultClient = clientBuilder.build();
                }
            }

            client = createDefaultClient(request, clientConfigurer);
            long now = System.currentTimeMillis();
            if (now - AppContext.getInitTime() > 20 * 1000) {
                SslSocketHelper.apply(client.sslSocketFactory());
            }
        }
    }

    public EventSink getListener() {
        return listener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Final no-op. AttemptCall.onResponse calls it before parsing, but execute does not.
     */
    public final void inspectResponse(Response response) {
        // Do nothing
    }

    /**
     * Called before each stage in execute, parseResponse and AttemptCall.start. The thrown
     * exception is an IOException, so it lands in the same catch blocks as network errors.
     */
    public final void checkCancelled() throws CancelledException {
        if (cancelled) throw new CancelledException();
    }

    /**
     * Observers go into the shared ObserverRegistry, not into this holder.
     */
    public static void registerObserver(MetricsObserver observer) {
        ObserverRegistry.register(observer);
    }

    /**
     * Requires alternateClient to be set, which the constructor does first. The request is added
     * as an application interceptor, then the metrics listener factory and the time-gated
     * DnsResolver are set. The configurer runs last, so its settings win over these.
     */
    public static OkHttpClient createAlternateClient(NetworkRequest request, ClientConfigurer configurer) {
        OkHttpClient.Builder builder = alternateClient.newBuilder();
        builder.addInterceptor(request)
                .eventListenerFactory(new MetricsEventListenerFactory(true));


        long now = System.currentTimeMillis();
        // The fallback resolver follows the same rule as SslSocketHelper: more than 20 seconds
        // after init.
        if (now - AppContext.getInitTime() > 20 * 1000) {
            builder.dns(new DnsResolver());
        }

        if (configurer != null) {
            configurer.configure(builder);
        }

        return builder.build();
    }

    /**
     * Same as createAlternateClient, but derived from defaultClient, which must already exist.
     */
    public static OkHttpClient createDefaultClient(NetworkRequest request, ClientConfigurer configurer) {
        OkHttpClient.Builder builder = defaultClient.newBuilder();
        builder.addInterceptor(request)
                .eventListenerFactory(new MetricsEventListenerFactory(true));


        long now = System.currentTimeMillis();
        if (now - AppContext.getInitTime() > 20 * 1000) {
            builder.dns(new DnsResolver());
        }

        if (configurer != null) {
            configurer.configure(builder);
        }

        return builder.build();
    }

    /**
     * These static helpers let AttemptCall reach the outer holder's members through an explicit
     * holder reference.
     */
    public static Request buildRequestFor(NativeAdViewHolder holder, NetworkRequest request) throws Exception {
        return holder.buildRequest(request);
    }

    public static NetworkRequest getRequest(NativeAdViewHolder jsonRequest) {
        return jsonRequest.request;
    }

    public static void handleResponse(NativeAdViewHolder h, Response response) {
        h.inspectResponse(response);
    }

    public static void checkCancelled(NativeAdViewHolder h) throws CancelledException {
        h.checkCancelled();
    }
    @WorkerThread
    public NetworkResult<T> execute() {
        NetworkResult<T> result;
        Response response = null;
        boolean retry = retryEnabled;
        try {
            checkCancelled();

            // Set up the request body.
            request.preBuildBody();

            // Build the request.
            Request req = buildRequest(request);

            checkCancelled();

            // Execute it.
            response = client.newCall(req).execute();
            // A 404, for example, closes the response and returns code -2 with httpStatus 404
            // without calling the parser.
            if (response != null) {
                int httpStatus = response.code();
                // Returns before parsing, closing the response first.
                if (isErrorCode(httpStatus)) {
                    response.close();
                    return new NetworkResult<T>(-2, httpStatus);
                }
            }

            checkCancelled();
            // Read the body and parse the response.
            result = parseResponse(null, response);
        } catch (Exception e) {
            // The status stays 0 when the failure happened before any response existed, for
            // example while building the request or connecting.
            int httpStatus = 0;
            if (response != null) {
                httpStatus = response.code();
            }
            result = new NetworkResult<T>(-1, httpStatus, e);
        }

        if (result.code == -1) {
            retry = retryEnabled;
        }

        return result;
    }

    /**
     * Builds the OkHttp request in a fixed order: the URL from the request, a forced network
     * fetch, a single User-Agent header, then the request's own builder hooks. The User-Agent is
     * the shared agent string, with '_' and the request's insertUA value appended when that value
     * is non-null. For example, base A with suffix B gives A_B.
     */
    public final Request buildRequest(NetworkRequest request) throws Exception {
        HttpUrl url = request.getRequestUrl();
        String openUA = UserAgentUtils.getUserAgent();

        String userAgent = request.insertUA();
        if (userAgent != null) {
            openUA += '_' + userAgent;
        }

        // FORCE_NETWORK skips any cache. Removing the header before adding it leaves exactly one
        // User-Agent.
        Request.Builder builder = new Request.Builder()
                .url(url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", openUA);

        // The request sets its HTTP method here. GetRequest, for example, forces GET.
        request.configRequestBuilder(builder);

        // configRequest runs between clearInvokeFlag and checkInvokeFlag. Keep these three calls
        // together and in this order.
        request.clearInvokeFlag();
        request.configRequest(context, builder);
        request.checkInvokeFlag();

        return builder.build();
    }

    /**
     * Statuses of 400 and above count as errors: 399 passes, 400 does not.
     */
    public static boolean isErrorCode(int code) {
        return code >= 400;
    }

    /**
     * Each call replaces currentCall with a new AttemptCall built from the holder's current
     * request, listener, client and retry setting, then sends it.
     */
    public void enqueue(ResultCallback<T> callback) {
        currentCall = new AttemptCall(this.context, this.request, this.listener, this.client, callback, this.retryEnabled);
        currentCall.start();
    }

    /**
     * Used by both paths; execute passes a null callback. Cancellation is checked before reading,
     * before the status test and before parsing. A status of 400 or more gives code -2, closes the
     * response and reports a ResponseCodeException. Otherwise the parser's result gets the real
     * status stamped on it and goes to onSuccess, even when it is null.
     */
    public NetworkResult<T> parseResponse(ResultCallback<T> callback, Response response) throws IOException {
        NetworkResult<T> result = null;

        checkCancelled();
        ResponseBody body = response.body();
        if (body != null) {
            long contentLength = body.contentLength();
        }

        checkCancelled();
        int httpStatus = response.code();
        if (isErrorCode(httpStatus)) {
            result = new NetworkResult<T>(-2, httpStatus);
            response.close();

            if (callback != null) {
                callback.onError(new ResponseCodeException("Response code is " + httpStatus));
            }

        } else {

            // Okay, we're willing to attempt a parse of this response.
            checkCancelled();
            result = parser.parser(response);
            if (result != null) {
                result.httpStatus = httpStatus;

            }

            // Callback
            if (callback != null) {
                callback.onSuccess(result);

            }

        }

        return result;
    }

    /**
     * Asynchronous state for one enqueue. It holds the callback, the client and a retry counter,
     * and implements OkHttp's Callback to receive the outcome.
     */
    public class AttemptCall implements Callback {
        public Call call;
        public ResultCallback<T> callback;
        public OkHttpClient client;
        public int retryCount;
        public NetworkRequest request;
        public boolean retry;
        public Context context;
        public EventSink listener;

        public AttemptCall(Context context, NetworkRequest request, EventSink listener, OkHttpClient client, ResultCallback<T> callback, boolean retry) {
            this.callback = callback;
            this.client = client;
            this.retry = retry;
            this.context = context;
            this.request = request;
            this.listener = listener;
        }

        /**
         * Repeats execute's build steps on the outer holder, then enqueues this object. Anything
         * thrown while building is wrapped in an IOException and passed to onFailure with a null
         * Call, so the callback sees build errors and network errors the same way.
         */
        public void start() {
            try {
                checkCancelled(NativeAdViewHolder.this);

                // Set up the request.
                getRequest(NativeAdViewHolder.this).preBuildBody();
                Request request = buildRequestFor(NativeAdViewHolder.this, this.request);

                RequestBody body = request.body();
                if (body != null) {
                    long contentLength = body.contentLength();
                }

                checkCancelled(NativeAdViewHolder.this);
                call = client.newCall(request);
                // Go!
                call.enqueue(this);
            } catch (Exception e) {
                onFailure(null, new IOException(e));
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A restart needs retry enabled, the retryCount test to pass, a connected network and
            // a failure that is not a CancelledException. Otherwise the error goes to the
            // callback, if one is set.
            if (retry && retryCount < 0 && DeviceInfo.isNetworkConnected(context)
                    && !(e instanceof CancelledException)) {
                // The sink's onStart is signalled before each restart, and start rebuilds the
                // request from scratch.
                ++retryCount;

                if (listener != null) {
                    listener.onStart();
                }
                start();

            } else {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            NativeAdViewHolder.handleResponse(NativeAdViewHolder.this, response);
            try {
                NativeAdViewHolder.this.parseResponse(callback, response);
            } catch (IOException e) {
                if (e instanceof CancelledException) {
                    onFailure(call, e);
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Used only by clients built more than 20 seconds after init. The system lookup result goes
     * through DnsFallback.resolve. If that throws UnknownHostException, a hard-coded address list
     * for the host is returned instead. If that list is null or empty, the original exception is
     * rethrown.
     */
    public static class DnsResolver implements Dns {

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            try {
                return DnsFallback.resolve(hostname, hostname, SYSTEM.lookup(hostname));
            } catch (UnknownHostException e) {
                // try hard-coded DNS result
                List<InetAddress> hardcodedAddressList = DnsFallback.getFallback(hostname);
                if (hardcodedAddressList == null || hardcodedAddressList.isEmpty()) {
                    throw e;
                }
                return hardcodedAddressList;
            }
        }
    }
}
