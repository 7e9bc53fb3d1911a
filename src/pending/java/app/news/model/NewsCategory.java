/*
 * Builds a category item from JSON. It reads the title and icon URL, then the optional "sub_list"
 * array. Each child in that array is built through NewsItem.fromJson with the same request id and
 * kept only when the result is not null.
 */
package app.news.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCategory extends NewsItem implements Serializable {
    public final String title;
    public final String iconUrl;
    public final ArrayList<NewsItem> subCategories = new ArrayList<>();

    public NewsCategory(JSONObject jsonObject, String requestId) throws JSONException {
        super(jsonObject, requestId);
        title = jsonObject.optString("title");
        iconUrl = jsonObject.optString("icon_url");
        jsonObject.optInt("jump_channel");

        JSONArray subCategories = jsonObject.optJSONArray("sub_list");
        // A missing or non-array "sub_list" leaves subCategories empty.
        if (subCategories != null) {
            int len = subCategories.length();
            for (int i = 0; i < len; i++) {
                // getJSONObject throws JSONException if an entry is not an object, which aborts
                // building the whole category.
                JSONObject jobj = subCategories.getJSONObject(i);
                NewsItem category = fromJson(jobj, requestId);
                if (category != null) {
                    this.subCategories.add(category);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "";
    }
}
