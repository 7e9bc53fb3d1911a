/*
 * Checks the login response envelope before handing the same text to parseData. Null or empty text
 * and malformed JSON both raise ApiException -4115, and any error_code other than 0 raises it with
 * the server's code and error_msg. A missing error_code reads as -4112 and is let through like
 * success.
 */
package account.session;

import android.content.Context;

import app.account.userinfo.Account2;
import account.web.api.LoginAccountLoader;
import b0.q.a.net.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultParser extends LoginAccountLoader {

    public LoginResultParser(Context appContext, int appId) {
        super(appContext, appId);
    }

    @Override
    public Account2 parse(boolean b, String result) throws ApiException {
        if (result == null || result.isEmpty()) {
            throw new ApiException(-4115, "result is null");
        }
        try {
            json = new JSONObject(result);
            errorCode = json.optInt("error_code", -4112);
            errorMsg = json.optString("error_msg");
            if (errorCode != 0 && errorCode != -4112) {
                throw new ApiException(errorCode, errorMsg);
            }
        } catch (JSONException e) {
            throw new ApiException(-4115, "");
        }
        return parseData(result);
    }
}
