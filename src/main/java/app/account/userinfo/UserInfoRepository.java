/*
 * Reads and writes the signed-in user's profile in two places: the local user-info content
 * provider and the account web API. The cached profile is the row with user_states 4.
 * getCachedUserInfo and fromCursor read it, and resetUserStates and clearUserInfo remove the mark
 * or the rows. fetchUserInfo first delivers the cached row to the listener if one exists, then
 * always issues a network request to the same listener. The other request methods build one HTTP
 * request each from a URL, body, response loader and cookie interceptor, and report through the
 * caller's RequestCallback.
 */
package app.account.userinfo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import sdk.core.SdkCore;
import account.web.api.AccountInfoLoader;
import account.web.api.AvatarUrlLoader;
import account.web.api.CookieRequestInterceptor;
import account.web.api.PlaceholderProfileLoader;
import account.web.api.ProfileInfoLoader;
import account.web.api.SessionCookieRequestInterceptor;
import account.web.api.UserRequestFactory;
import account.util.ClientUtils;
import b0.q.a.net.HttpClientFactory;
import sdk.account.core.net.api.RequestBuilder;
import com.sdk.core.net.request.RequestCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.n.account.core.data.DbProvider;

public class UserInfoRepository {
    /**
     * Set at the start of each fetchUserInfo, and made true once a cached profile has been sent to
     * the listener. The request callback reads it to suppress onStart.
     */
    public boolean cacheHit;
    public Context context;

    public UserInfoRepository(Context context) {
        this.context = context;
    }

    /**
     * Deletes every row in the user-info table, including those not marked with user_states 4.
     */
    public static void clearUserInfo(Context context){
        Uri uri = DbProvider.getUserInfoUri(context);
        ContentResolver contentResolver =context.getContentResolver();
        contentResolver.delete(uri, null, null);
    }

    /**
     * Moves every row marked with user_states 4 to state 0. After this, getCachedUserInfo returns
     * null until a forced UserInfo.save marks a row again.
     */
    public static void resetUserStates(Context context){
        ContentValues values = new ContentValues();
        values.put("user_states", 0);
        context.getContentResolver().update(DbProvider.getUserInfoUri(context), values, "user_states=4",null);
    }

    /**
     * Returns the first row with user_states 4, or null when there is no such row, the cursor is
     * null, or reading the row throws. The cursor is closed in every case.
     */
    public static UserInfo getCachedUserInfo(Context context) {
        Uri uri = DbProvider.getUserInfoUri(context);
        Cursor cursor = context.getContentResolver().query(uri, null, "user_states=4", null, null);
        UserInfo userInfo = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    userInfo = UserInfoRepository.fromCursor(cursor);
                }
            } catch (Exception e) {
            } finally {
                ClientUtils.closeQuietly(cursor);
            }
        }
        return userInfo;
    }

    /**
     * 通过 request拉取用户信息
     * @param listener request
     */
    public void fetchUserInfo(final RequestCallback<UserInfo> listener) {
        // A cached profile is delivered synchronously through onSuccess, and a network request
        // always follows. The listener can therefore get onSuccess twice: once from the cache and
        // once from the server.
        cacheHit = false;
        if (SdkCore.getSettings() != null) {
            Bundle extra = new Bundle();
            extra.putString("name_s", "AC_op_profile");
            extra.putString("category_s", "Get_User_Info");
            SdkCore.getSettings().logEvent(67244405, extra);
        }
        // A failure while reading the cache is swallowed, so the network request still goes out.
        try {
            UserInfo userInfo = getCachedUserInfo(context);
            if (userInfo != null) {
                if (listener != null) {
                    listener.onSuccess(userInfo);
                }
                cacheHit = true;
                if (SdkCore.getSettings() != null) {
                    Bundle extra = new Bundle();
                    extra.putString("name_s", "AC_op_profile");
                    extra.putString("category_s", "Get_User_Info");
                    extra.putString("action_s", "hit_cache");
                    SdkCore.getSettings().logEvent(67244405, extra);
                }
            }
        } catch (Exception e) {
        }
        // Each request method follows the same steps on a new builder: URL, mode 17, body,
        // callback, response loader, cookie interceptor, then build and execute.
        RequestBuilder builder = HttpClientFactory.createClient(context).newRequestBuilder();
        builder.setUrl(UserRequestFactory.getUserInfoUrl(context));
        builder.setMode(17);
        builder.setBody(UserRequestFactory.buildCommonBody(context));
        builder.setCallback(new RequestCallback<UserInfo>() {
            @Override
            public void onStart() {
                // After a cache hit, the listener has already received data, so onStart is not
                // forwarded. onFinish, onSuccess and onError are always forwarded.
                if (!cacheHit && listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                if (listener != null) {
                    listener.onSuccess(userInfo);
                }
            }

            @Override
            public void onError(int i, String errorMessage) {
                if (listener != null) {
                    listener.onError(i, errorMessage);
                }
            }
        });
        builder.setResponseLoader(new ProfileInfoLoader(context));
        builder.setInterceptor(new CookieRequestInterceptor(context));
        builder.build().execute();
    }

    /**
     * Maps a row back to a UserInfo using the column names UserInfo.save writes, for example
     * picture_url to avatarUrl, self_info to selfIntro, gender to sex and birthydate to birthdate.
     * Only the current row is read, and the cursor is not moved or closed.
     */
    public static UserInfo fromCursor(Cursor cursor) {
        UserInfo user = new UserInfo();
        user.supaNo = cursor.getString(cursor.getColumnIndex("supa_no"));
        user.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        user.avatarUrl = cursor.getString(cursor.getColumnIndex("picture_url"));
        user.bgPictureUrl = cursor.getString(cursor.getColumnIndex("bg_picture_url"));
        user.email = cursor.getString(cursor.getColumnIndex("email"));
        user.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
        user.workExp = cursor.getString(cursor.getColumnIndex("work_exp"));
        user.birthdate = cursor.getString(cursor.getColumnIndex("birthydate"));
        user.userName = cursor.getString(cursor.getColumnIndex("user_name"));
        user.selfIntro = cursor.getString(cursor.getColumnIndex("self_info"));
        user.sex = cursor.getInt(cursor.getColumnIndex("gender"));
        user.userStates = cursor.getInt(cursor.getColumnIndex("user_states"));
        // Hobbies are stored as a JSON array of strings. Text that fails to parse leaves hobbies
        // null, and non-string elements are turned into text by optString.
        String hobbyStr = cursor.getString(cursor.getColumnIndex("hobbies"));
        if(!TextUtils.isEmpty(hobbyStr)) {
            JSONArray obj = null;
            try {
                obj = new JSONArray(hobbyStr);
            }catch (Exception e){
            }

            if (obj != null) {
                final int length = obj.length();
                user.hobbies = new ArrayList<String>(length);
                for (int i = 0; i < length; i++) {
                    user.hobbies.add(obj.optString(i));
                }
            }
        }
        // bindinfo holds a JSON object with one entry per bind key. Unparsable text leaves
        // bindInfo null instead of throwing.
        String bindinfoStr = cursor.getString(cursor.getColumnIndex("bindinfo"));
        if(!TextUtils.isEmpty(bindinfoStr)){
            JSONObject bindJsonObj = null;
            try {
                bindJsonObj = new JSONObject(bindinfoStr);
            }catch (JSONException e){
            }
            if(bindJsonObj != null){
                java.util.Iterator<String> keys = bindJsonObj.keys();
                user.bindInfo = new HashMap<String,BindInfo>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    user.bindInfo.put(key, BindInfo.fromJson(bindJsonObj.optJSONObject(key)));
                }
            }
        }
        user.address = Address.fromJson(cursor.getString(cursor.getColumnIndex("address")));
        user.education =  Education.fromJson(cursor.getString(cursor.getColumnIndex("education")));
        return user;
    }

    /**
     * Requests the bind information for the given type. AccountInfoLoader turns the response into
     * the BindInfo passed to listener.
     */
    public void fetchBindInfo(int type,RequestCallback<BindInfo> listener){
        RequestBuilder builder = HttpClientFactory.createClient(context).newRequestBuilder();
        builder.setUrl(UserRequestFactory.getUnbindUrl(context));
        builder.setMode(17);
        builder.setBody(UserRequestFactory.buildTimestampBody(context,type));
        builder.setCallback(listener);
        builder.setResponseLoader(new AccountInfoLoader(context));
        builder.setInterceptor(new CookieRequestInterceptor(context));
        builder.build().execute();
    }

    /**
     * Sends the given field map as the update body, such as a map from UserInfo.diffFields whose
     * keys are server field names. Only the server is updated here; the local row is not written.
     */
    public void updateUserInfo(Map<String, String> params, final RequestCallback<String> listener) {
        RequestBuilder builder = HttpClientFactory.createClient(context).newRequestBuilder();
        builder.setUrl(UserRequestFactory.getUpdateInfoUrl(context));
        builder.setMode(17);
        builder.setBody(UserRequestFactory.buildMapBody(context, params));
        builder.setCallback(listener);
        builder.setResponseLoader(new PlaceholderProfileLoader(context));
        builder.setInterceptor(new CookieRequestInterceptor(context));
        builder.build().execute();
    }

    /**
     * Logs an upload event tagged with type, then posts the file to the picture URL. Unlike the
     * other requests, it uses SessionCookieRequestInterceptor, and AvatarUrlLoader parses the
     * response into a map of strings. A failure while building the body is thrown to the caller.
     */
    public void uploadAvatar(File file, String type,
                             final RequestCallback<Map<String,String>> listener) throws Exception {
        if (SdkCore.getSettings() != null) {
            Bundle extra = new Bundle();
            extra.putString("name_s", "AC_op_profile");
            extra.putString("category_s", "Upload_avatar");
            extra.putString("type_s", type);
            SdkCore.getSettings().logEvent(67244405, extra);
        }
        RequestBuilder builder = HttpClientFactory.createClient(context).newRequestBuilder();
        builder.setUrl(UserRequestFactory.getPicUrl(context));
        builder.setMode(17);
        builder.setBody(UserRequestFactory.buildPicUploadBody(context, type, file));
        builder.setCallback(listener);
        builder.setResponseLoader(new AvatarUrlLoader(context));
        builder.setInterceptor(new SessionCookieRequestInterceptor(context));
        builder.build().execute();
    }

    /**
     * Same as the full overload with forceBind false.
     */
    public void bindAccount(int bindType,String clientId, String bindAccount, String nickName, String guid, String parameter1, String Parameter2, RequestCallback<BindInfo> listener){
        bindAccount(bindType, clientId, bindAccount, nickName, guid, parameter1, Parameter2, false, listener);
    }

    /**
     * Sends every bind field, plus forceBind, in one multi-field body. AccountInfoLoader parses
     * the reply into the BindInfo given to listener.
     */
    public void bindAccount(int bindType,String clientId, String bindAccount, String nickName, String guid, String parameter1, String Parameter2, boolean forceBind,RequestCallback<BindInfo> listener) {
        RequestBuilder builder = HttpClientFactory.createClient(context).newRequestBuilder();
        builder.setUrl(UserRequestFactory.getBindUrl(context));
        builder.setMode(17);
        builder.setBody(UserRequestFactory.buildMultiFieldBody(context
                , bindType
                , clientId, bindAccount, nickName, guid, parameter1, Parameter2, forceBind));
        builder.setCallback(listener);
        builder.setResponseLoader(new AccountInfoLoader(context));
        builder.setInterceptor(new CookieRequestInterceptor(context));
        builder.build().execute();
    }
}
