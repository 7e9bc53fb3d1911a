/*
 * A base parser for JSON responses that use an error_code envelope: parse validates the envelope,
 * and subclasses turn the raw text into T in parseData.
 */
package b0.q.a.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.SdkCore;
import sdk.account.core.net.api.ResponseParser;

/**
 * 结果分析
 * @param <T> 解析结果类型
 */
public abstract class ResultParser<T> implements ResponseParser<T> {

    public int errorCode;
    public String errorMsg;
    public JSONObject json;
    public Context appContext;
    public ResultParser(Context context){
        this.appContext = context.getApplicationContext();
    }

    @Override
    public T parse(boolean fromCache, String sourceData) throws ApiException {
        // Empty or null input throws -4115. A missing error_code defaults to -4112 and, like 0,
        // counts as success; any other code is reported to the uploader and thrown, so
        // {"error_code":7,"error_msg":"x"} throws ApiException(7, "x"). Text that is not JSON
        // throws -4115 with an empty message.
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
        return parseData(sourceData);
    }

    public abstract T parseData(String sourceData) throws ApiException;
}
