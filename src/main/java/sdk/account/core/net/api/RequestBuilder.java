/*
 * A fluent builder whose setters return the builder, ending in build(), which returns a client.
 * The default methods are aliases that forward to the core setters.
 */
package sdk.account.core.net.api;

import com.sdk.core.net.request.RequestCallback;

/**
 * Collects url, method (34 GET, 17 POST), body, callback, parser and interceptors of one request;
 * {@link #build()} hands back the client that runs it.
 */
public interface RequestBuilder<T> {

    RequestBuilder<T> setUrl(String url);

    RequestBuilder<T> setMethod(int method);

    RequestBuilder<T> setBody(T body);

    RequestBuilder<T> setCallback(RequestCallback callback);

    RequestBuilder<T> setResponseParser(ResponseParser parser);

    RequestBuilder<T> addInterceptor(ResponseInterceptor interceptor);

    /**
     * Returns the raw RequestClient type, so the body type is not carried over.
     */
    RequestClient build();

    default RequestBuilder<T> setMode(int method) {
        // Aliases that forward to the core methods. setInterceptor adds the interceptor to the
        // list rather than replacing it.
        return setMethod(method);
    }

    default RequestBuilder<T> setParser(ResponseParser parser) {
        return setResponseParser(parser);
    }

    default RequestBuilder<T> setResponseLoader(ResponseParser parser) {
        return setResponseParser(parser);
    }

    default RequestBuilder<T> setInterceptor(ResponseInterceptor interceptor) {
        return addInterceptor(interceptor);
    }
}
