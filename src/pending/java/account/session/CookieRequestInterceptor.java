/*
 * Adds the session Cookie and a User-Agent to outgoing requests for one account. Accounts missing
 * psu, token or pms get only the User-Agent. Otherwise the cookie is built from the request body
 * through PsuCookieUtils, and a request whose cookie cannot be built comes back as null.
 */
package account.session;

import android.content.Context;
import android.text.TextUtils;

import app.account.userinfo.Account2;
import account.util.PsuCookieUtils;
import account.util.UserAgentUtils;
import b0.q.a.net.ResponseReader;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class CookieRequestInterceptor extends ResponseReader {
    public Account2 accountInfo;
    public Context context;

    public CookieRequestInterceptor(Context context, Account2 accountInfo) {
        // Keeps the application context so that the interceptor does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.accountInfo = accountInfo;
    }

    @Override
    public Request decorateRequest(Request request) {
        Request.Builder builder = request.newBuilder();
        if (accountInfo == null) {
            return null;
        }
        String psu = accountInfo.psu;
        String token = accountInfo.token;
        String pms = accountInfo.pms;
        if (TextUtils.isEmpty(psu) || TextUtils.isEmpty(token) || TextUtils.isEmpty(pms)) {
            builder.header("User-Agent", UserAgentUtils.getUserAgent());
            return builder.build();
        }
        RequestBody body = request.body();
        String cookies = null;
        // Requests without a body send psu alone, not URL-encoded and without pmc.
        if (body == null) {
            cookies = "psu=" + psu;
        } else {
            try {
                Buffer buffer = new Buffer();
                // The body is copied into a buffer and read with its declared charset or UTF-8,
                // then URL-decoded before the checksum, so the pmc matches the decoded form text.
                body.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = body.contentType();
                cookies = PsuCookieUtils.buildCookieFromString(context, token, psu, pms, buffer.readString(contentType != null ? contentType.charset(charset) : charset), true);
            } catch (Exception e) {
                cookies = null;
            }
        }
        if (TextUtils.isEmpty(cookies)) {
            return null;
        }
        builder.header("Cookie", cookies);
        builder.header("User-Agent", UserAgentUtils.getUserAgent());
        return builder.build();
    }

    @Override
    public String parseBody(String str) {
        return null;
    }
}
