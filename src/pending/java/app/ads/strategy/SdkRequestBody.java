package app.ads.strategy;

import java.io.IOException;

import okhttp3.MediaType;

import ad.util.AdUtils;
import app.net.request.body.BaseRequestBody;
import z.g_2;

public abstract class SdkRequestBody extends BaseRequestBody {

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
    public void writeTo(g_2 sink) throws IOException {
        byte[] httpBody = RequestBuilder.buildRequestBody(payload, routePath);
        sink.write(httpBody);
    }

    @Override
    public String getModuleName() {
        return "HulkSDK";
    }

}
