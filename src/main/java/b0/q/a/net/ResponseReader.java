/*
 * A base interceptor that reads the whole response body as UTF-8 text and passes it to parseBody,
 * leaving the body still readable for OkHttp's normal consumer.
 */
package b0.q.a.net;

import java.nio.charset.Charset;

import okhttp3.Request;
import okhttp3.Response;

import sdk.account.core.net.api.ResponseInterceptor;

public abstract class ResponseReader implements ResponseInterceptor<Request, Response> {

    @Override
    public Response readResponse(Response response) throws Exception {
        okio.Buffer buffer = null;
        // A null response, as sent by execute when offline, reaches parseBody as null.
        if (response == null) {
            parseBody(null);
            return null;
        }
        okio.BufferedSource source = response.body().source();
        try {
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            buffer = source.getBuffer();
            // Reading from a clone leaves the source's buffer untouched, so the response body can
            // still be read afterwards.
            parseBody(buffer.clone().readString(Charset.forName("UTF-8")));
        } finally {
            if (buffer != null){
                buffer.close();
            }
        }
        return response;
    }
    public abstract String parseBody(String result) throws Exception;
}
