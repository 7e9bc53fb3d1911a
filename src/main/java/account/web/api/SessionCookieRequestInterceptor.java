/*
 * Adds Cookie and User-Agent headers from the stored account's psu, token and psf. Instead of
 * reading the request body, it signs a string saved in SessionStore under the request's url, which
 * UserRequestFactory does for the picture upload, and then removes that entry. Unlike
 * CookieRequestInterceptor, it returns null rather than a lightly changed request when any of the
 * three values is missing.
 */
package account.web.api;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.RequestBody;

import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import account.util.AccountFieldUtils;
import account.util.PsuCookieUtils;
import account.util.UserAgentUtils;
import b0.q.a.net.ResponseReader;

/**
 * Adds the psu cookie, signed over the body stored for the request url, and the user agent.
 */
public class SessionCookieRequestInterceptor extends ResponseReader {

    public Context appContext;

    public SessionCookieRequestInterceptor(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public Request interceptRequest(Request request) {

        Request.Builder builder = request.newBuilder();

        Account2 account = AccountManager.getStoredAccount(appContext);
        String psu = AccountFieldUtils.getPsu(account);
        String token = AccountFieldUtils.getToken(account);
        String psf = AccountFieldUtils.getPms(account);

        if (TextUtils.isEmpty(psu) || 
                TextUtils.isEmpty(token) || 
                TextUtils.isEmpty(psf)) {
            return null;
        }

        RequestBody body = request.body();
        String cookie = null;
        if (body == null) {
            cookie = "psu=" + psu;
        } else {
            try {
                // The lookup key is the full url text, so it must match the saved key character
                // for character; when no entry exists, the call returns null.
                String sessionStr = SessionStore.getInstance().getValue(request.url().toString());
                if (TextUtils.isEmpty(sessionStr)) {
                    return null;
                } 
                cookie = PsuCookieUtils.buildCookieFromString(appContext, token, psu, psf, sessionStr, true);

                try{
                    // Because the entry is removed after use, each saved string signs one request;
                    // a repeat of the same url finds nothing and gets null.
                    SessionStore.getInstance().remove(request.url().toString());
                } catch (Exception e) {

                }
            } catch (Exception e) {

            }
        }

        if (TextUtils.isEmpty(cookie)) {
            return null;
        }

        builder.header("Cookie", cookie);

        // The User-Agent is only set on the path where a cookie was built.
        builder.header("User-Agent", UserAgentUtils.getUserAgent());

        return builder.build();
    }

    @Override
    public String parseBody(String body) {
        return null;
    }
}
