/*
 * Rewrites an outgoing request to carry account headers. It takes the account given at
 * construction, or else the stored one, and reads its psu, token and psf. When all three are
 * present it builds a Cookie header, signing the decoded request body through PsuCookieUtils. The
 * method returns null in place of a request when a cookie was needed but could not be built.
 */
package account.web.api;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import account.util.AccountFieldUtils;
import account.util.PsuCookieUtils;
import account.util.UserAgentUtils;
import b0.q.a.net.ResponseReader;

/**
 * Adds the psu cookie (signed over the request body) when the account has one,
 * and always the user agent.
 */
public class CookieRequestInterceptor extends ResponseReader {

    public Context appContext;
    /**
     * Optional fixed account. When it is null, each call reads the stored account again, so
     * changes to the stored account take effect per request.
     */
    public Account2 account;

    public CookieRequestInterceptor(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    public CookieRequestInterceptor(Context appContext, Account2 account) {
        this.appContext = appContext.getApplicationContext();
        this.account = account;
    }    

    @Override
    public Request interceptRequest(Request request) {

        Request.Builder builder = request.newBuilder();

        Account2 account = this.account;
        if (account == null) {
            account = AccountManager.getStoredAccount(appContext);
        }

        String psu = AccountFieldUtils.getPsu(account);
        String token = AccountFieldUtils.getToken(account);
        String psf = AccountFieldUtils.getPms(account);

        // If any of the three values is empty, the cookie step is skipped entirely and the request
        // goes out with only the User-Agent added.
        if (!TextUtils.isEmpty(psu) && 
                !TextUtils.isEmpty(token) && 
                !TextUtils.isEmpty(psf)) {

            RequestBody body = request.body();
            String cookie = null;
            // A request without a body gets an unsigned cookie: for example, psu value p gives
            // "psu=p".
            if (body == null) {
                cookie = "psu=" + psu;
            } else {
                try {
                    // The body is written into a buffer and decoded with its content type's
                    // charset, defaulting to UTF-8, and that text is what gets signed. Any
                    // exception on the way leaves cookie null.
                    Buffer buf = new Buffer();
                    body.writeTo(buf);

                    Charset UTF8 = Charset.forName("UTF-8");
                    MediaType contentType = body.contentType();
                    Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
                    String rawString = buf.readString(charset);
                    cookie = PsuCookieUtils.buildCookieFromString(appContext, token, psu, psf, rawString, true);

                } catch (Exception e) {

                }
            }

            // Reached with an empty cookie when writing, decoding or building failed; the whole
            // call then yields null instead of a request.
            if (TextUtils.isEmpty(cookie)) {
                return null;
            }

            builder.header("Cookie", cookie);
        }

        builder.header("User-Agent", UserAgentUtils.getUserAgent());

        return builder.build();
    }

    @Override
    public String parseBody(String body) {
        return null;
    }
}
