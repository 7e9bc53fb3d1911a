/*
 * Holds one request's settings in public fields: URL, method code, body of type T, parser,
 * callback and interceptors. OkHttpRequestClient and its callbacks read these fields directly when
 * executing.
 */
package b0.q.a.net;

import java.util.List;

import sdk.account.core.net.api.RequestBuilder;
import com.sdk.core.net.request.RequestCallback;
import sdk.account.core.net.api.RequestClient;
import sdk.account.core.net.api.ResponseInterceptor;
import sdk.account.core.net.api.ResponseParser;

public abstract class BaseRequestBuilder<T> implements RequestBuilder<T> {

    public List<ResponseInterceptor> interceptors;
    public RequestCallback callback;
    public ResponseParser responseParser;
    public RequestClient client;

    public String url;
    public int method;
    public T body;

    public BaseRequestBuilder(RequestClient client) {
         this.client = client;
    }
}
