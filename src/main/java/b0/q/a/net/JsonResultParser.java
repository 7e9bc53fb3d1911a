/*
 * Parses a JSON response envelope and returns its data field as a string. parse checks error_code
 * and, for failure codes, reports and throws; otherwise it calls extractData, which reads the json
 * field that parse has just set.
 */
package b0.q.a.net;

import android.content.Context;

import androidx.annotation.CallSuper;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.SdkCore;
import sdk.account.core.net.api.ResponseParser;

public class JsonResultParser implements ResponseParser<String> {

    public Context appContext;
    public JSONObject json;
    public int errorCode;
    public String errorMsg;

    public JsonResultParser(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     *  提取 json 数据
     */
    public String extractData(String source) throws ApiException {
        // After a successful parse, json is set, so this returns the data member as text, or an
        // empty string when data is absent. The raw source is returned only when no JSON has been
        // parsed.
        if (json != null) {
            return json.optString("data");
        }
        return source;
    }

    @CallSuper
    @Override
    public String parse(boolean fromCache, String sourceData) throws ApiException {
        if (sourceData == null || sourceData.isEmpty()) {
            throw new ApiException(-4115, "result is null");
        }
        try {
            json = new JSONObject(sourceData);
            errorCode = json.optInt("error_code", -4112);
            errorMsg = json.optString("error_msg");
            if (errorCode != 0 && errorCode != -4112) {

                if (SdkCore.getUploader() != null) {
                    SdkCore.getUploader().reportError(appContext, errorCode, errorMsg);
                }
                throw new ApiException(errorCode, errorMsg);
            }
        } catch (JSONException e1) {
            throw new ApiException(-4115, "");
        }
        return extractData(sourceData);
    }
}
