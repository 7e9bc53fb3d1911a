/*
 * Produces the account endpoint urls from the stored host, and the form or multipart bodies posted
 * to them. Most body builders draw a fresh 16-character random string, send it as "cr" and record
 * it in SessionStore as the client cer. LoginAccountLoader later copies that value onto the parsed
 * account, so the builder must run before that response is parsed. Every body builder appends
 * ClientUtils' common params, and the picture upload also saves a signing string for
 * SessionCookieRequestInterceptor.
 */
package account.web.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;

import sdk.core.SdkCore;
import account.util.AccountPrefs;
import account.util.ClientUtils;
import app.device.FileHashUtils;

/**
 * Builds the account request urls and form bodies.
 */

public class UserRequestFactory {

    /**
     * Register url for a new account.
     */
    public static final String getRegisterUrl(Context context) {
        // Each url getter reads the host afresh and appends its path with no separator, so the
        // stored host must end with its own "/"; for example, host "H/" yields "H/user/register".
        String HOST2 = AccountPrefs.getInstance(context).getHost2();
        return HOST2 + "user/register";
    }

    /**
     * Verify code url to get a valid verify code.
     */
    public static final String getVerifyCodeUrl(Context context) {
        String HOST2 = AccountPrefs.getInstance(context).getHost2();
        return HOST2 + "user/verifycode";
    }

    /**
     * Login url to get a valid account.
     */
    public static final String getLoginUrl(Context context) {
        String HOST2 = AccountPrefs.getInstance(context).getHost2();
        return HOST2 + "user/login";
    }

    /**
     * Logout url.
     */
    public static final String getLogoutUrl(Context context) {
        String HOST2 = AccountPrefs.getInstance(context).getHost2();
        return HOST2 + "user/logout";
    }

    /**
     * Bind url to bind.
     */
    public static final String getBindUrl(Context context) {
        String HOST2 = AccountPrefs.getInstance(context).getHost2();
        return HOST2 + "user/bind";
    }

    /**
     * Unbind url to un-bind.
     */
    public static final String getUnbindUrl(Context context) {
        String HOST2 = AccountPrefs.getInstance(context).getHost2();
        return HOST2 + "user/unbind";
    }

    /**
     * User info url.
     */
    public static final String getUserInfoUrl(Context context) {
        String HOST2 = AccountPrefs.getInstance(context).getHost2();
        return HOST2 + "user/getinfo";
    }

    /**
     * Update info url.
     */
    public static final String getUpdateInfoUrl(Context context) {
        String HOST2 = AccountPrefs.getInstance(context).getHost2();
        return HOST2 + "user/updateinfo";
    }

    /**
     * This url is also the SessionStore key under which buildPicUploadBody saves its signing
     * string, so changing it changes both sides.
     */
    public static final String getPicUrl(Context context) {
        String HOST2 = AccountPrefs.getInstance(context).getHost2();
        return HOST2 + "user/pic";
    }

    public static final String getRetrieveCookieUrl(Context context) {
        String HOST2 = AccountPrefs.getInstance(context).getHost2();
        return HOST2 + "user/retrive_cookie";
    }

    /**
     * Build a body with the common params only.
     */
    public static RequestBody buildCommonBody(Context appContext) {

        FormBody.Builder builder = new FormBody.Builder();

        // The result holds only the common params. No cr is drawn, so the client cer in
        // SessionStore stays as the last cr-building call left it.
        builder = ClientUtils.addCommonFormParams(appContext, builder);

        return builder.build();
    }

    public static RequestBody buildTimestampBody(Context appContext, int type) {

        // Form fields are encoded in the order added, so account_type and timestamp precede the
        // common params; no cr is drawn here.
        FormBody.Builder builder = new FormBody.Builder()
            .add("account_type", String.valueOf(type))
            .add("timestamp", String.valueOf(System.currentTimeMillis()));

        ClientUtils.addCommonFormParams(appContext, builder);

        return builder.build();
    }

    /**
     * Each optional field is only added when its value(s) are present.
     */
    public static RequestBody buildMultiFieldBody(Context appContext, int type, String loginKey,
            String verifyCode, String mobile, String nationCode, String email, String password, boolean isRegister) {

        FormBody.Builder builder = new FormBody.Builder()
            .add("account_type", String.valueOf(type))
            .add("timestamp", String.valueOf(System.currentTimeMillis()));

        if (!TextUtils.isEmpty(loginKey)) {
            builder.add("access_token", loginKey);
        }

        // A verify code is sent twice, under "auth_code" and then "code".
        if (!TextUtils.isEmpty(verifyCode)) {
            builder.add("auth_code", verifyCode);
            builder.add("code", verifyCode);
        }

        // Mobile and nation code, like email and password below, are added only as a pair; if
        // either half is empty, neither is sent. For example, a mobile with an empty nation code
        // adds nothing.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(nationCode)) {
            builder.add("mobile", mobile);
            builder.add("nationcode", nationCode);
        }

        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            builder.add("email", email);
            builder.add("password", password);
            // auto_register goes out only with an email and password pair, so isRegister has no
            // effect on a mobile-only or token-only body.
            if (isRegister) {
                builder.add("auto_register", "1");
            }
        }

        ClientUtils.addCommonFormParams(appContext, builder);

        return builder.build();
    }

    public static RequestBody buildAuthCodeBody(Context appContext, String authCode, String keyNeed) {

        // The random cr goes into the body and is recorded as the client cer before the body is
        // built. The account type is fixed at 14, and the schema version is sent as "web".
        String cr = ClientUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(14))
                .add("auth_code", authCode)
                .add("key_need", keyNeed)
                .add("timestamp", String.valueOf(System.currentTimeMillis()))
                .add("cr", cr)
                .add("web", String.valueOf(SdkCore.getSchemaVersion()));

        // Each cr-building call overwrites this value, so LoginAccountLoader sees this one only if
        // no other such call runs before the response is parsed.
        SessionStore.getInstance().setClientCer(cr);
        ClientUtils.addCommonFormParams(appContext, builder);
        return builder.build();
    }

    public static RequestBody buildAccessTokenBody(Context appContext, String token, String keyNeed) {

        String cr = ClientUtils.randomString(16);
        // Same layout as the auth-code body, with account type 15 and access_token in place of
        // auth_code; a null token is sent as an empty string.
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(15))
                .add("access_token", token != null ? token : "")
                .add("key_need", keyNeed)
                .add("timestamp", String.valueOf(System.currentTimeMillis()))
                .add("cr", cr)
                .add("web", String.valueOf(SdkCore.getSchemaVersion()));

        SessionStore.getInstance().setClientCer(cr);
        ClientUtils.addCommonFormParams(appContext, builder);
        return builder.build();
    }

    public static RequestBody buildCodeBody(Context appContext, String verifyCode, int type) {

        // Carries only type, code and cr before the common params; unlike the auth-code body, it
        // sends no timestamp or web version.
        String cr = ClientUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(type))
                .add("code", verifyCode)
                .add("cr", cr);

        SessionStore.getInstance().setClientCer(cr);
        ClientUtils.addCommonFormParams(appContext, builder);
        return builder.build();
    }

    public static RequestBody buildEmailBody(Context appContext, int type,
             String email, String keyNeed, String password, boolean isRegister) {

        String cr = ClientUtils.randomString(16);
        // email and password are added unconditionally here, unlike buildMultiFieldBody, which
        // skips an incomplete pair.
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(type))
                .add("key_need", keyNeed)
                .add("cr", cr);

        builder.add("email", email);
        builder.add("password", password);
        if (isRegister) {
            builder.add("auto_register", "1");
        }

        SessionStore.getInstance().setClientCer(cr);
        ClientUtils.addCommonFormParams(appContext, builder);
        return builder.build();
    }

    public static RequestBody buildTokenKeyBody(Context appContext, String token, String keyNeed) {

        String cr = ClientUtils.randomString(16);
        // Identical to buildAccessTokenBody except that the account type is fixed at 3.
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(3))
                .add("access_token", token != null ? token : "")
                .add("key_need", keyNeed)
                .add("timestamp", String.valueOf(System.currentTimeMillis()))
                .add("cr", cr)
                .add("web", String.valueOf(SdkCore.getSchemaVersion()));

        SessionStore.getInstance().setClientCer(cr);
        ClientUtils.addCommonFormParams(appContext, builder);
        return builder.build();
    }

    public static RequestBody buildKeyNeedBody(Context appContext, String keyNeed) {
        String cr = ClientUtils.randomString(16);
        // Sends only account type 11, key_need and cr before the common params.
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(11))
                .add("key_need", keyNeed)
                .add("cr", cr);

        SessionStore.getInstance().setClientCer(cr);
        ClientUtils.addCommonFormParams(appContext, builder);
        return builder.build();
    }

    public static RequestBody buildEmailPasswordBody(Context appContext,
             int type, String email, String password) {

        String cr = ClientUtils.randomString(16);
        // Like buildEmailBody, but without key_need or auto_register.
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(type))
                .add("cr", cr);

        builder.add("email", email);
        builder.add("password", password);

        SessionStore.getInstance().setClientCer(cr);
        ClientUtils.addCommonFormParams(appContext, builder);
        return builder.build();
    }

    public static RequestBody buildMobileBody(Context appContext,
             int type, String mobile, String password, String nationCode) {

        String cr = ClientUtils.randomString(16);
        // The password argument is sent under "key_need", not "password", followed by mobile and
        // nationcode.
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(type))
                .add("key_need", password)
                .add("cr", cr);

        builder.add("mobile", mobile);
        builder.add("nationcode", nationCode);

        SessionStore.getInstance().setClientCer(cr);
        ClientUtils.addCommonFormParams(appContext, builder);
        return builder.build();
    }

    public static RequestBody buildTokenBindBody(Context appContext,
             int type, String token,
             boolean isBind, String tokenKey) {

        String cr = ClientUtils.randomString(16);
        // tokenKey is sent as key_need and token as token. bind=1 is added only when isBind is
        // true; otherwise the field is absent rather than 0.
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(type))
                .add("key_need", tokenKey)
                .add("cr", cr)
                .add("token", token);

        if (isBind) {
            builder.add("bind", "1");
        }

        SessionStore.getInstance().setClientCer(cr);
        ClientUtils.addCommonFormParams(appContext, builder);
        return builder.build();
    }

    public static RequestBody buildCodeBindBody(Context appContext, int type, String code, boolean isBind) {

        // Same bind rule as the token variant, but no cr is drawn, so the stored client cer is
        // left as it was.
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(type))
                .add("code", code);

        if (isBind) {
            builder.add("bind", "1");
        }

        ClientUtils.addCommonFormParams(appContext, builder);
        return builder.build();
    }

    public static RequestBody buildMapBody(Context appContext, Map<String, String> paramMap) {

        FormBody.Builder builder = new FormBody.Builder();

        Set<Map.Entry<String, String>> entrySet = paramMap.entrySet();
        // Fields are added in the map's iteration order, so a LinkedHashMap keeps the caller's
        // order while a HashMap does not; the common params follow.
        for (Map.Entry<String, String> entry : entrySet) {
            builder.add(entry.getKey(), entry.getValue());
        }

        ClientUtils.addCommonFormParams(appContext, builder);
        return builder.build();
    }

    public static RequestBody buildPicUploadBody(Context appContext, String type, File file) throws Exception {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // The file becomes the "pic" part, named after the file. Its MD5 is computed separately,
        // and a failed hash aborts with an exception before anything is stored.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("pic", file.getName(), fileBody);

        String fileMd5 = FileHashUtils.getFileMd5(file);

        if (TextUtils.isEmpty(fileMd5)) {
            throw new Exception("Get the md5 of file:" + file.getPath() + " failed");
        }

        // Text fields and common params are added before the image part, so the parts run
        // file_sign, pic_type, common params, pic.
        builder.addFormDataPart("file_sign", fileMd5).addFormDataPart("pic_type", type);

        // setup builder with common params and file
        ClientUtils.addCommonFormParams(appContext, builder);
        builder.addPart(imagePart);

        // prepare a formbody temporarily for cookie session
        FormBody.Builder tmpBuilder = new FormBody.Builder();

        // add filesign & pictype
        tmpBuilder.add("file_sign", fileMd5).add("pic_type", type);
        ClientUtils.addCommonFormParams(appContext, tmpBuilder);

        // With values d and 2, the encoded text reads "file_sign=d&pic_type=2&" followed by the
        // common params, the same text fields the multipart body carries.
        FormBody formBody = tmpBuilder.build();
        Buffer buf = new Buffer();
        formBody.writeTo(buf);

        Charset UTF8 = Charset.forName("UTF-8");
        MediaType contentType = formBody.contentType();
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        String rawString = buf.readString(charset);
        // Saved under the exact picture url, this string is what SessionCookieRequestInterceptor
        // signs in place of the multipart body and then removes, so a second upload must call this
        // builder again.
        SessionStore.getInstance().putValue(getPicUrl(appContext), rawString);

        return builder.build();
    }
}
