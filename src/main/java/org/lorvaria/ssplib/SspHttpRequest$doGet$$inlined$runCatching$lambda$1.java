/*
 * Describes the GET request that doGet sends. getServerUrl returns the URL given to the
 * constructor, with no module name and a new empty parameter map on each call. configRequest runs
 * the base setup first and then removes and re-adds User-Agent, using WebViews.getUserAgent(), and
 * Content-Type, using a JSON value. Removing each header before adding it leaves exactly one copy
 * of each, whatever the base setup put there.
 */
package org.lorvaria.ssplib;

import app.net.request.GetRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

import org.lorvaria.ssplib.util.WebViews;

public final class SspHttpRequest$doGet$$inlined$runCatching$lambda$1 extends GetRequest {
    public final String $url$inlined;

    public SspHttpRequest$doGet$$inlined$runCatching$lambda$1(String url) {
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
        if (builder != null) {
            builder.removeHeader("Content-Type");
        }
        if (builder != null) {
            builder.addHeader("Content-Type", "application/json; UTF-8");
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
