/*
 * Describes the GET request behind doTouchReBackCode. The server URL is the one passed in, with no
 * module name and a new empty parameter map. configRequest keeps the base setup and then replaces
 * any User-Agent header with WebViews.getUserAgent(). Unlike the doGet request, it sets no
 * Content-Type.
 */
package org.lorvaria.ssplib;

import app.net.request.GetRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

import org.lorvaria.ssplib.util.WebViews;

public final class SspHttpRequest$doTouchReBackCode$$inlined$runCatching$lambda$1 extends GetRequest {
    public final String $url$inlined;

    public SspHttpRequest$doTouchReBackCode$$inlined$runCatching$lambda$1(String url) {
        this.$url$inlined = url;
    }

    @Override
    public void configRequest(Request.Builder builder) {
        super.configRequest(builder);
        if (builder != null) {
            builder.removeHeader("User-Agent");
        }
        if (builder != null) {
            builder.addHeader("User-Agent", WebViews.getUserAgent());
        }
    }

    @Override
    public String getModuleName() {
        return "";
    }

    @Override
    public Map<String, String> getParameters() {
        return new LinkedHashMap<>();
    }

    @Override
    public String getServerUrl() {
        return this.$url$inlined;
    }
}
