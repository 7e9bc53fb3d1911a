/*
 * OkHttp body base class that holds a route and the joined placement ids and builds the binary
 * payload only when the body is written. Because writeTo rebuilds it on each call, a retried
 * request carries fresh device data and client time. Subclasses supply the server URL.
 */
package app.ads.strategy;

import java.io.IOException;

import okhttp3.MediaType;

import ad.util.AdUtils;
import app.net.request.body.BodyRequest;
import okio.BufferedSink;

public abstract class SdkRequestBody extends BodyRequest {

    public String routePath;
    public String payload;

    public SdkRequestBody(String path, String... pids) {
        routePath = path;
        payload = AdUtils.join("", pids);
    }


    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] httpBody = RequestBuilder.buildRequestBody(payload, routePath);
        sink.write(httpBody);
    }

    @Override
    public String getModuleName() {
        return "HulkSDK";
    }

}
