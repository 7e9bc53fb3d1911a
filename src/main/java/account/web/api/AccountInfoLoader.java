/*
 * Turns the inherited json response into a BindInfo by handing its "data" object to
 * BindInfo.fromJson.
 */
package account.web.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.userinfo.BindInfo;
import b0.q.a.net.ApiException;
import b0.q.a.net.ResultParser;

/**
 * Parses the bind info from the "data" object of the response.
 */
public class AccountInfoLoader extends ResultParser<BindInfo> {

    public AccountInfoLoader(Context appContext) {
        super(appContext);
    }

    @Override
    public BindInfo parseData(String body) throws ApiException {
        // A missing json object yields null, and so does a "data" key that is absent or not an
        // object, because getJSONObject throws and the catch returns null.
        if (json == null) {
            return null;
        }

        try {
            JSONObject data = json.getJSONObject("data");
            return BindInfo.fromJson(data);
        } catch (JSONException e) {
            return null;
        }
    }

}
