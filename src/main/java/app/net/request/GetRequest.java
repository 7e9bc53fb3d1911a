/*
 * Base class for GET requests. It fixes the HTTP method and builds the final URL by appending the
 * subclass's parameters to the server URL as encoded query parameters.
 */
package app.net.request;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Request;

import app.net.request.NetworkRequest;

public abstract class GetRequest extends NetworkRequest {

    @Override
    public final void configRequestBuilder(Request.Builder builder) {
        builder.get();
    }

    /**
     * A null parameter map returns the server URL unchanged, without parsing it. Otherwise the URL
     * must parse, or an IOException naming it is thrown. Each entry is appended after any existing
     * query, so a path /p with parameter a=1 becomes /p?a=1.
     */
    @Override
    public String requestUrl() throws IOException {
        String serverUrl = getServerUrl();
        Map<String, String> parameters = getParameters();

        if (parameters != null) {
            HttpUrl httpUrl = HttpUrl.parse(serverUrl);
            if (httpUrl == null) {
                throw new IOException("Illegal url: " + serverUrl);
            }

            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            Set<Map.Entry<String,String>> entries = parameters.entrySet();

            for (Map.Entry<String,String> entry : entries) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }

            serverUrl = urlBuilder.build().toString();
        }

        return serverUrl;
    }

    /**
     * May return null to send no query parameters.
     */
    public abstract Map<String,String> getParameters();
}
