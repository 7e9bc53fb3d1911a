/*
 * Turns a request into a POST whose RequestBody asks the subclass for the media type and for the
 * bytes when OkHttp writes the body.
 */
package app.net.request.body;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;

import app.net.request.NetworkRequest;

/**
 * A POST request whose body the subclass writes.
 */
public abstract class BodyRequest extends NetworkRequest {

    public abstract MediaType contentType();

    public abstract void writeTo(BufferedSink sink) throws IOException;

    @Override
    public void configRequestBuilder(Request.Builder builder) {
        // No content length is given, so OkHttp sends the body without a fixed length. writeTo may
        // run again if the call is retried.
        builder.post(new RequestBody() {
            @Override
            public MediaType contentType() {
                return BodyRequest.this.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BodyRequest.this.writeTo(sink);
            }
        });
    }
}
