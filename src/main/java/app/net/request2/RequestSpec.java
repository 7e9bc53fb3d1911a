/*
 * Describes a request: its headers built from a cookie, its JSON body, and the BtoModel class its
 * response data becomes.
 */
package app.net.request2;

import app.net.task.HeaderHolder;
import app.withdraw.task.bean.BtoModel;

import org.json.JSONException;
import org.json.JSONObject;

public interface RequestSpec {
    void addHeader(HeaderHolder holder, String cookie);

    void addBody(JSONObject holder) throws JSONException;

    Class<? extends BtoModel> getResponseClass();
}
