/*
 * Hands the "data" object of the inherited json to UserInfo.fromJson and returns the result.
 */
package account.web.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.userinfo.UserInfo;
import b0.q.a.net.ApiException;
import b0.q.a.net.ResultParser;

/**
 * Parses the user info from the "data" object of the response.
 */
public class ProfileInfoLoader extends ResultParser<UserInfo> {

    public ProfileInfoLoader(Context appContext) {
        super(appContext);
    }

    @Override
    public UserInfo parseData(String body) throws ApiException {
        if (json == null) {
            return null;
        }

        // Absent json, or a "data" key that is missing or not an object, yields null instead of an
        // exception.
        try {
            JSONObject data = json.getJSONObject("data");
            return UserInfo.fromJson(data);
        } catch (JSONException e) {
            return null;
        }

    }

}
