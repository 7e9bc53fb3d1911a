/*
 * Turns an HTTP response body into an ApiResult wrapped in a NetworkResult; subclasses name the
 * BtoModel class that the "data" object becomes.
 */
package app.net.response;

import app.net.request.NetworkResult;
import app.withdraw.task.bean.BtoModel;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the standard {code, message, data} envelope; each parse fills a fresh ApiResult.
 */
public abstract class JsonResponseParser extends app.net.request.parser.ResponseParser<ApiResult> {
    public ApiResult result = new ApiResult();

    @Override
    public NetworkResult<ApiResult> parser(Response response) {
        result = new ApiResult();
        try {
            String json = response.body().string();
            Class<? extends BtoModel> clazz = getDataClass();

            JSONObject object = new JSONObject(json);
            // A missing "code" leaves the default 0 and so gives a failed result. A missing
            // "message" after a present code leaves message null, and data is not read.
            result.setCode(object.getInt("code"));
            result.setMessage(object.getString("message"));
            if (clazz != null && result.isSuccess()) {
                // The data class needs an accessible no-argument constructor. If instantiation or
                // data parsing fails, the result keeps its success code with null data.
                BtoModel data = clazz.newInstance();
                result.setData(data.parseJson(object.getJSONObject("data")));
            }
        } catch (IOException | IllegalAccessException | InstantiationException | JSONException e) { // NOSONAR
        //do nothing
        }
        // Returns a NetworkResult even after an exception, holding whatever the result got before
        // it.
        return new NetworkResult<>(result);
    }

    public abstract Class<? extends BtoModel> getDataClass();
}
