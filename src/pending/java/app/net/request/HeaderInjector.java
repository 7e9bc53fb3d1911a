/*
 * Copies every header that HeaderProvider returns for the given context onto a request builder.
 */
package app.net.request;

import android.content.Context;

import java.util.Map;

import okhttp3.Request;

import app.sdk.core.HeaderProvider;

public class HeaderInjector {
    public static void addHeaders(Context context, Request.Builder builder) {
        Map<String, String> headers = HeaderProvider.getHeaders(context);
        // addHeader appends rather than replaces, so a header name already on the builder ends up
        // with both values.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }
}
