/*
 * Describes one HTTP request: the url it resolves to, the builder steps that set its method, body
 * and headers, and an interceptor that passes the request through. The flag methods support a
 * check on overrides: clear the flag, call configRequest, then check the flag, and an override
 * that skipped super throws IllegalStateException.
 */
package app.net.request;

import android.content.Context;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request for the NetworkClient (NativeAdViewHolder): its url, method and headers. It also
 * sits in the per-request OkHttp client as an interceptor. Subclasses that override
 * configRequest must call super, which the client checks.
 */
public abstract class NetworkRequest implements Interceptor {

    public NativeAdViewHolder networkLayer;
    public boolean configInvoked;

    public void setNetworkLayer(NativeAdViewHolder networkLayer) {
        this.networkLayer = networkLayer;
    }

    /** Runs before the request is built; body requests prepare their content here. */
    public void preBuildBody() throws IOException {
    }

    public abstract String getServerUrl();

    /** Name of the module that sends the request. */
    public abstract String getModuleName();

    public String requestUrl() throws IOException {
        return getServerUrl();
    }

    public HttpUrl getRequestUrl() throws IOException {
        String url = requestUrl();
        // A null url and one that HttpUrl cannot parse, such as one without an http or https
        // scheme, both end in IOException, so callers never get a null HttpUrl.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("Illegal url: " + url);
        }
        return httpUrl;
    }

    /** A suffix for the User-Agent, or null. */
    public String insertUA() {
        return null;
    }

    /** Sets the method (and body) on the builder. */
    public void configRequestBuilder(Request.Builder builder) {
    }

    /**
     * Funnels into the builder-only overload, so the flag is set as long as an override of either
     * overload reaches super.
     */
    public void configRequest(Context context, Request.Builder builder) {
        configRequest(builder);
    }

    public void configRequest(Request.Builder builder) {
        configInvoked = true;
    }

    public void clearInvokeFlag() {
        configInvoked = false;
    }

    public void checkInvokeFlag() {
        if (!configInvoked) {
            throw new IllegalStateException(getClass().getName() + " did not call super.configRequest");
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
