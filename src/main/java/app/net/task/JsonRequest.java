/*
 * Sends a JSON body to a URL made of a domain and an ApiPath, adding the subclass's headers after
 * the base configuration. Subclasses supply the domain, path, body and headers, and the body is
 * serialized only when the request is written.
 */
package app.net.task;

import android.content.Context;
import android.text.TextUtils;

import app.net.request.body.BodyRequest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONObject;

import okio.BufferedSink;

public abstract class JsonRequest extends BodyRequest {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json");

    @Override
    public void configRequest(Context context, Request.Builder builder) {
        super.configRequest(context, builder);

        Map<String, String> headers = getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // addHeader appends rather than replaces, so a name already set by the base
                // configuration is sent twice.
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
    }

    @Override
    public MediaType contentType() {
        return JSON_TYPE;
    }

    @Override
    public String getServerUrl() {
        String domain = getDomain();
        // An empty or null domain falls back to TASK_DOMAIN; for DO_TASK that gives TASK_DOMAIN's
        // URL followed by /promotion/task.
        return String.format("%s%s", TextUtils.isEmpty(domain) ? Domain.TASK_DOMAIN.toString() : domain, getApiPath());
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // getBody is called here, at write time, and its text is written as UTF-8.
        sink.writeString(getBody().toString(), StandardCharsets.UTF_8);
    }

    public abstract String getDomain();

    public abstract ApiPath getApiPath();

    public abstract JSONObject getBody();

    public abstract Map<String, String> getHeaders();
}
