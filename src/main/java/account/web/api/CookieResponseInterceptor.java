/*
 * Reads each response to record session state in SessionStore. The "key" value of the JSON "data"
 * object becomes the server cer, and the response headers are then parsed with that cer into the
 * extra session params. No new response is built: every path returns null, and the only effect is
 * the SessionStore writes.
 */
package account.web.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

import account.util.AccountFieldUtils;
import account.util.PsuCookieUtils;
import sdk.account.core.net.api.ResponseInterceptor;

/**
 * Reads the server cer from the response data,
 * then the session values from the response headers.
 */
public class CookieResponseInterceptor implements ResponseInterceptor<Request, Response> {

    public Context appContext;

    public CookieResponseInterceptor(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public Request interceptRequest(Request source) {
        return null;
    }

    @Override
    public Response readResponse(Response response) {
        BufferedSource bufferedSource = response.body().source();
        Buffer bufferObject = null;
        try {
            // Requesting Long.MAX_VALUE makes the source buffer the whole body. Reading from a
            // clone leaves the buffered bytes in place for whoever reads the body next.
            bufferedSource.request(Long.MAX_VALUE);

            bufferObject = bufferedSource.getBuffer();
            Buffer bufferCopy = bufferObject.clone();
            MediaType contentType = response.body().contentType();
            String resultBody = bufferCopy.readString(contentType != null
                    ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(resultBody);

            // getJSONObject throws when "data" is missing, which lands in the JSONException branch
            // with nothing stored; a missing "key" only gives an empty string.
            String serverCer = json.getJSONObject("data").optString("key");

            // An empty key falls back to the token held for the app context, and that token is
            // both stored and used to parse the headers.
            if (TextUtils.isEmpty(serverCer)) {
                serverCer = AccountFieldUtils.getTokenFromContext(appContext);
                SessionStore.getInstance().setServerCer(serverCer);
            } else {
                SessionStore.getInstance().setServerCer(serverCer);
            }

            Headers headers = response.headers();
            Map<String, String> map = PsuCookieUtils.extractSession(headers, serverCer);

            // A null map keeps the previous extra params, although the server cer has already been
            // replaced.
            if (map != null) {
                SessionStore.getInstance().setExtraParams(map);
            } else {
                return null;
            }

        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        } finally {
            if (bufferObject != null) {
                bufferObject.close();
            }
        }

        return null;
    }
}
