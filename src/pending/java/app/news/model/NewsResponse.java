/*
 * Parses a news response: after the base fields, it requires a "data" object containing
 * "newsCountry" and "list". Only the first element of that list is kept, as the category.
 */
package app.news.model;

import android.annotation.SuppressLint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsResponse extends BaseResponse {
    public final String newsCountry;
    public final NewsItem category;

    @SuppressLint("LongLogTag")
    public NewsResponse(JSONObject json) throws JSONException {
        super(json);

        // A missing "data", "newsCountry" or "list" throws JSONException, so no response object is
        // created.
        JSONObject data = json.getJSONObject("data");
        newsCountry = data.getString("newsCountry");
        JSONArray categoryList = data.getJSONArray("list");
        // An empty list leaves category null, which makes hasData return false.
        if (categoryList.length() > 0) {
            JSONObject jsonObject = categoryList.getJSONObject(0);
            // this.requestId is already set by the superclass constructor, so the category
            // inherits the response's request id.
            category = NewsItem.fromJson(jsonObject, this.requestId);
        } else {
            category = null;
        }
    }

    @Override
    public boolean hasData() {
        return category != null;
    }

    @Override
    public String toString() {
        return "";
    }
}
