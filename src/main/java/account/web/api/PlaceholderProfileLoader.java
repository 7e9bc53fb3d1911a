/*
 * Fills the ResultParser role for a UserInfo call whose response content is not used; parseData
 * ignores both the body and the inherited json.
 */
package account.web.api;

import android.content.Context;

import app.account.userinfo.UserInfo;
import b0.q.a.net.ApiException;
import b0.q.a.net.ResultParser;

/**
 * Parses nothing from the response; always yields null.
 */
public class PlaceholderProfileLoader extends ResultParser<UserInfo> {

    public PlaceholderProfileLoader(Context appContext) {
        super(appContext);
    }

    @Override
    public UserInfo parseData(String body) throws ApiException {
        return null;
    }
}
