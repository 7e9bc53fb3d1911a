/*
 * Parses the response headers through PsuCookieUtils into a map and, when parsing yields one,
 * replaces the extra params in SessionStore; no request or response is produced.
 */
package account.web.api;

import android.content.Context;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import account.util.PsuCookieUtils;
import sdk.account.core.net.api.ResponseInterceptor;

/**
 * Stores the session values parsed from the response headers.
 */
public class HeaderResponseInterceptor implements ResponseInterceptor<Request, Response> {

    public HeaderResponseInterceptor(Context appContext) {
        appContext.getApplicationContext();
    }

    @Override
    public Request interceptRequest(Request source) {
        return null;
    }

    @Override
    public Response readResponse(Response response) {
        Headers headers = response.headers();
        Map<String, String> map = PsuCookieUtils.parseSetCookies(headers);
        // A null map leaves the previously stored params in place rather than clearing them.
        if (map != null) {
            SessionStore.getInstance().setExtraParams(map);
        }
        return null;
    }
}
