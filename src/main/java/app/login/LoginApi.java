/*
 * Builds and sends the account requests used by the login actions. Each public method asks
 * HttpClientFactory for a client from the stored context and sets a URL from UserRequestFactory,
 * request method 17, a body and the caller's callback. It also sets a parser that turns the
 * response into the result type and any cookie or header interceptors, then executes the request.
 * Results and errors arrive only through the RequestCallback; methods that validate input report
 * -4113 through onFailure synchronously and send nothing. The only state kept between calls is the
 * context.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;

import sdk.core.SdkCore;
import account.web.api.AccountPsfLoader;
import account.web.api.CookieRequestInterceptor;
import account.web.api.CookieResponseInterceptor;
import account.web.api.HeaderResponseInterceptor;
import account.web.api.LoginAccountLoader;
import account.web.api.UserRequestFactory;
import account.session.AccountInfoBuilder;
import account.session.LoginResultParser;
import app.account.userinfo.Account2;
import b0.q.a.net.HttpClientFactory;
import b0.q.a.net.JsonResultParser;
import sdk.account.core.net.api.RequestBuilder;
import com.sdk.core.net.request.RequestCallback;

public class LoginApi  {

    /**
     * Context given at construction; every client, URL, body, parser and interceptor in this class
     * is built from it.
     */
    public Context context;

    public LoginApi(Context context) {
        this.context = context;
    }

    /**
     * Sends accountName and token in the email/password body to the login URL, parsed by a
     * LoginAccountLoader keyed by appInfo. cookieFlag only controls the response interceptor: "0"
     * leaves it out, and any other value, null included, adds it.
     */
    public void loginByPhone(String accountName, int appInfo,
                        String cookieFlag, String token, RequestCallback<Account2> callback) {

        RequestBuilder builder = HttpClientFactory.createClient(context).newRequest();
        builder.setUrl(UserRequestFactory.getLoginUrl(context));
        builder.setMethod(17);
        builder.setBody(UserRequestFactory.buildEmailPasswordBody(context, appInfo,
                accountName, token));
        builder.setCallback(callback);
        builder.setParser(new LoginAccountLoader(context,appInfo));
        if(!"0".equals(cookieFlag)) {
            builder.addInterceptor(new CookieResponseInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * Takes the same inputs as loginByPhone but posts to the register URL. The tracker's enabled
     * state is read once and used twice: it goes into the body and picks the parser,
     * LoginAccountLoader when enabled and AccountInfoBuilder otherwise, so both agree within one
     * call.
     */
    public void loginByPhoneWithFlag(String accountName, int appInfo,
                                     String cookieFlag, String token, RequestCallback<Account2> callback) {
        boolean isTracked = SdkCore.getTracker().isEnabled();

        RequestBuilder builder = HttpClientFactory.createClient(context).newRequest();
        builder.setUrl(UserRequestFactory.getRegisterUrl(context));
        builder.setMethod(17);
        builder.setBody(UserRequestFactory.buildEmailBody(context, appInfo,
                accountName, cookieFlag, token, isTracked));
        builder.setCallback(callback);
        if(isTracked) {
            builder.setParser(new LoginAccountLoader(context,appInfo));
        }else{
            builder.setParser(new AccountInfoBuilder(context));
        }
        if(!"0".equals(cookieFlag)) {
            builder.addInterceptor(new CookieResponseInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * Register-URL variant that uses the mobile body and always the AccountInfoBuilder parser;
     * cookieFlag works as in loginByPhone.
     */
    public void loginByPhoneAlt(String accountName, int appInfo,
                             String cookieFlag, String token, RequestCallback<Account2> callback) {

        RequestBuilder builder = HttpClientFactory.createClient(context).newRequest();
        builder.setUrl(UserRequestFactory.getRegisterUrl(context));
        builder.setMethod(17);
        builder.setBody(UserRequestFactory.buildMobileBody(context, appInfo,
                accountName, cookieFlag, token));
        builder.setCallback(callback);
        builder.setParser(new AccountInfoBuilder(context));
        if(!"0".equals(cookieFlag)) {
            builder.addInterceptor(new CookieResponseInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * Posts the common body to the URL from getLogoutUrl with a request interceptor built from the
     * given account, and delivers a String result through JsonResultParser; no response cookies
     * are handled.
     */
    public void bindPhone(Account2 userInfo, RequestCallback<String> callback) {

        RequestBuilder builder = HttpClientFactory.createClient(context).newRequest();
        builder.setUrl(UserRequestFactory.getLogoutUrl(context));
        builder.setMethod(17);
        builder.setBody(UserRequestFactory.buildCommonBody(context));
        builder.setCallback(callback);
        builder.setParser(new JsonResultParser(context));
        builder.addInterceptor(new CookieRequestInterceptor(context, userInfo));
        builder.build().execute();
    }

    /**
     * The body carries only the cookie flag, so no credentials are needed; the response is parsed
     * by LoginAccountLoader given 11.
     */
    public void requestSmsCode( String cookie_enabled, RequestCallback<Account2> callback) {

        RequestBuilder builder = HttpClientFactory.createClient(context).newRequest();
        builder.setUrl(UserRequestFactory.getRegisterUrl(context));
        builder.setMethod(17);
        builder.setBody(UserRequestFactory.buildKeyNeedBody(context, cookie_enabled));
        builder.setCallback(callback);
        builder.setParser(new LoginAccountLoader(context,11));

        if(!"0".equals(cookie_enabled)) {
            builder.addInterceptor(new CookieResponseInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * A null or empty code is rejected before any network work: onFailure(-4113, ...) runs on the
     * calling thread and onStart is never called.
     */
    public void loginByCode(String code, String cookieEnabled, RequestCallback<Account2> callback) {
        if(TextUtils.isEmpty(code)) {
            if(callback != null) {
                callback.onFailure(-4113,
                        "input params are invalid");
            }
            return;
        }
        if(TextUtils.isEmpty(cookieEnabled)) {
            cookieEnabled = "1"; // default enable cookie
        }
        // Example: a cookieEnabled of null or "" becomes "1", so patchCookie is true; only an
        // explicit "0" drops the response interceptor. The possibly defaulted flag is also sent in
        // the body.
        boolean patchCookie =  !"0".equals(cookieEnabled);

        RequestBuilder builder = HttpClientFactory.createClient(context).newRequest();
        builder.setUrl(UserRequestFactory.getRegisterUrl(context));
        builder.setMethod(17);
        builder.setBody(UserRequestFactory.buildTokenKeyBody(context, code, cookieEnabled));
        builder.setCallback(callback);
        builder.setParser(new LoginAccountLoader(context,3));
        // The request interceptor is added unconditionally; cookieEnabled only governs the
        // response side.
        builder.addInterceptor(new CookieRequestInterceptor(context));
        if(patchCookie) {
            builder.addInterceptor(new CookieResponseInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * Follows the same flow as loginByCode, with the auth-code body and LoginAccountLoader given
     * 14.
     */
    public void registerByPassword(String authCode, String cookieEnabled, RequestCallback<Account2> callback) {
        if(TextUtils.isEmpty(authCode)) {
            if(callback != null) {
                callback.onFailure(-4113,
                        "input params are invalid");
            }
            return;
        }
        if(TextUtils.isEmpty(cookieEnabled)) {
            cookieEnabled = "1"; // default enable cookie
        }
        boolean patchCookie =  !"0".equals(cookieEnabled);

        RequestBuilder builder = HttpClientFactory.createClient(context).newRequest();
        builder.setUrl(UserRequestFactory.getRegisterUrl(context));
        builder.setMethod(17);
        builder.setBody(UserRequestFactory.buildAuthCodeBody(context, authCode, cookieEnabled));
        builder.setCallback(callback);
        builder.setParser(new LoginAccountLoader(context,14));
        builder.addInterceptor(new CookieRequestInterceptor(context));
        if(patchCookie) {
            builder.addInterceptor(new CookieResponseInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * Follows the same flow as loginByCode, with the access-token body and LoginAccountLoader
     * given 15.
     */
    public void loginByPassword(String accessToken, String cookieEnabled, RequestCallback<Account2> callback) {
        if(TextUtils.isEmpty(accessToken)) {
            if(callback != null) {
                callback.onFailure(-4113,
                        "input params are invalid");
            }
            return;
        }
        if(TextUtils.isEmpty(cookieEnabled)) {
            cookieEnabled = "1"; // default enable cookie
        }
        boolean patchCookie =  !"0".equals(cookieEnabled);

        RequestBuilder builder = HttpClientFactory.createClient(context).newRequest();
        builder.setUrl(UserRequestFactory.getRegisterUrl(context));
        builder.setMethod(17);
        builder.setBody(UserRequestFactory.buildAccessTokenBody(context, accessToken, cookieEnabled));
        builder.setCallback(callback);
        builder.setParser(new LoginAccountLoader(context,15));
        builder.addInterceptor(new CookieRequestInterceptor(context));
        if(patchCookie) {
            builder.addInterceptor(new CookieResponseInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * appInfo feeds both the code body and the LoginAccountLoader, so the caller's account type
     * decides how the response is read. Only the empty-token check applies here; there is no
     * cookie flag.
     */
    public void verifyToken(String token, int appInfo, RequestCallback<Account2> callback) {

        if(TextUtils.isEmpty(token)) {
            if(callback != null) {
                callback.onFailure(-4113,
                        "input params are invalid");
            }
            return;
        }

        RequestBuilder builder = HttpClientFactory.createClient(context).newRequest();
        builder.setUrl(UserRequestFactory.getRegisterUrl(context));
        builder.setMethod(17);
        builder.setBody(UserRequestFactory.buildCodeBody(context, token, appInfo));
        builder.setCallback(callback);
        builder.setParser(new LoginAccountLoader(context,appInfo));
        builder.addInterceptor(new CookieRequestInterceptor(context)); // 设置请求cookie

        // The response interceptor is added on every call.
        builder.addInterceptor(new CookieResponseInterceptor(context));
        builder.build().execute();
    }

    /**
     * There is no input check here, so an empty token is sent as is. cookieEnabled is not
     * defaulted either: null adds the response interceptor just as "1" does, and it goes into the
     * body unchanged.
     */
    public void loginWithToken(String token, boolean fastLogin, int appInfo,
                                    String cookieEnabled, RequestCallback<Account2> callback) {

        RequestBuilder builder = HttpClientFactory.createClient(context).newRequest();
        builder.setUrl(UserRequestFactory.getRegisterUrl(context));
        builder.setMethod(17);
        builder.setBody(UserRequestFactory.buildTokenBindBody(context, appInfo,
                token, fastLogin, cookieEnabled));
        builder.setCallback(callback);
        builder.setParser(new LoginAccountLoader(context,appInfo));
        builder.addInterceptor(new CookieRequestInterceptor(context));
        if(!"0".equals(cookieEnabled)) {
            builder.addInterceptor(new CookieResponseInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * Posts the common body to the URL from getRetrieveCookieUrl and parses with AccountPsfLoader.
     * It pairs the cookie request interceptor with a HeaderResponseInterceptor instead of the
     * cookie response one.
     */
    public void logout(RequestCallback<Account2> callback) {
        RequestBuilder builder = HttpClientFactory.createClient(context).newRequest();
        builder.setUrl(UserRequestFactory.getRetrieveCookieUrl(context));
        builder.setMethod(17);
        builder.setBody(UserRequestFactory.buildCommonBody(context));
        builder.setCallback(callback);
        builder.setParser(new AccountPsfLoader(context));
        builder.addInterceptor(new CookieRequestInterceptor(context));
        builder.addInterceptor(new HeaderResponseInterceptor(context));
        builder.build().execute();
    }

    /**
     * Sends token and weixinEnabled in the code-bind body to the URL from getVerifyCodeUrl, parsed
     * by a LoginResultParser keyed by appInfo. The request interceptor is built from the given
     * account, and the response interceptor is always present.
     */
    public void refreshUserInfo(Account2 userInfo, String token,
                                boolean weixinEnabled, int appInfo,
                                RequestCallback<Account2> callback) {
        RequestBuilder builder = HttpClientFactory.createClient(context).newRequest();
        builder.setUrl(UserRequestFactory.getVerifyCodeUrl(context));
        builder.setMethod(17);
        builder.setBody(UserRequestFactory.buildCodeBindBody(context,appInfo,
                token, weixinEnabled));
        builder.setCallback(callback);
        builder.setParser(new LoginResultParser(context, appInfo));
        builder.addInterceptor(new CookieRequestInterceptor(context, userInfo));
        builder.addInterceptor(new CookieResponseInterceptor(context));
        builder.build().execute();
    }

}
