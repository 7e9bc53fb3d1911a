/*
 * Parses the fields every news response shares: a required code and message, plus a request id.
 * createResponse picks which subclass constructor to run from a Class argument. hasData returns
 * false here and is overridden by subclasses that carry data.
 */
package app.news.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {

    public final String requestId;
    public final String message;
    public boolean success;

    public BaseResponse(JSONObject json) throws JSONException {
        // Only fetched so that a missing or non-integer "code" throws JSONException. The value
        // itself is not kept.
        json.getInt("code");
        message = json.getString("message");
        // The id is read from "requestId" when present, otherwise from "rqstid". optString yields
        // an empty string when neither key exists.
        if (json.has("requestId")) {
            requestId = json.optString("requestId");
        } else {
            requestId = json.optString("rqstid");
        }
    }

    public static <T extends BaseResponse> T createResponse(Class<? extends BaseResponse> clazz, JSONObject response) throws JSONException {
        T data = null;
        // Matching uses exact class equality, so any class not listed here makes createResponse
        // return null.
        if (clazz == NewsFeedResponse.class) {
            data = (T) new NewsFeedResponse(response);
        } else if (clazz == NativeAdResponse.class) {
            data = (T) new NativeAdResponse(response);
        } else if (clazz == NewsResponse.class) {
            data = (T) new NewsResponse(response);
        } else if (clazz == BaseResponse.class) {
            data = (T) new BaseResponse(response);
        }
        return data;
    }

    /**
     * 是否有数据
     * @return 返回是否有数据
     */
    public boolean hasData() {
        return false;
    }
}
