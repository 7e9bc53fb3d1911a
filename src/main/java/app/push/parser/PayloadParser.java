/*
 * Parses a push message body into a PushPayload, using defaults for keys the JSON leaves out.
 */
package app.push.parser;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.message.PushPayload;

/** Reads a message body (JSON) into a PushPayload; null when the body isn't JSON. */
public class PayloadParser {
    public static PushPayload parse(String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            PushPayload payload = new PushPayload();
            payload.type = json.optInt("type");
            // title, content and rich_content become empty strings when missing, while url,
            // picture and icon stay null, so callers must test those for null.
            payload.title = json.optString("title");
            payload.content = json.optString("content");
            payload.richContent = json.optString("rich_content");
            payload.url = json.optString("url", null);
            payload.pictureUrl = json.optString("picture", null);
            payload.iconUrl = json.optString("icon", null);
            // show_mode falls back to 2, while type and priority fall back to 0.
            payload.showMode = json.optInt("show_mode", 2);
            payload.priority = json.optInt("priority");
            return payload;
        } catch (JSONException e) {
            return null;
        }
    }
}
