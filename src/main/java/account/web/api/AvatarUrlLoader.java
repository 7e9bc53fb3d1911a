/*
 * Copies two strings from the inherited json's "data" object into a fresh map keyed by the same
 * names.
 */
package account.web.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import b0.q.a.net.ApiException;
import b0.q.a.net.ResultParser;

/**
 * Get image url loader: reads the "upic" and "opic" urls.
 */
public class AvatarUrlLoader extends ResultParser<Map<String, String>> {

    public AvatarUrlLoader(Context appContext) {
        super(appContext);
    }

    @Override
    public Map<String, String> parseData(String body) throws ApiException {
        if (json == null) {
            return null;
        }

        // optJSONObject gives null rather than throwing when "data" is missing or not an object,
        // so both cases end in a null result.
        JSONObject dataJson = json.optJSONObject("data");
        if(null == dataJson){
            return null;
        }

        Map<String, String> avatarMap = new HashMap<String, String>();

        // optString returns an empty string for an absent key, so a returned map always holds both
        // keys.
        avatarMap.put("upic", dataJson.optString("upic"));
        avatarMap.put("opic", dataJson.optString("opic"));

        return avatarMap;
    }

}
