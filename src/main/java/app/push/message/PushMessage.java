/*
 * A push message with a JSON round trip: serialize writes its fields to a JSON string, and
 * deserialize reads one back.
 */
package app.push.message;

import org.json.JSONException;
import org.json.JSONObject;

/** One push message as the vendors deliver it; body holds the payload JSON (PayloadParser). */
public class PushMessage {
    public String messageId;
    public String sid;
    public String body;
    public long time;
    public int module;
    public int messageType;
    public long validTime;

    public String serialize() {
        try {
            // validTime is stored under the key validtime, which deserialize matches. A null
            // string field is left out by put, and deserialize reads it back as null.
            return new JSONObject().put("messageId", messageId).put("sid", sid).put("body", body).put("time", time)
                    .put("module", module).put("messageType", messageType).put("validtime", validTime).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Null for text that isn't a serialized message. */
    public static PushMessage deserialize(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            PushMessage msg = new PushMessage();
            msg.messageId = json.optString("messageId", null);
            msg.sid = json.optString("sid", null);
            msg.body = json.optString("body", null);
            // Missing numeric keys read as 0, so a message without validtime never expires in
            // MessageDispatcher.
            msg.time = json.optLong("time");
            msg.module = json.optInt("module");
            msg.messageType = json.optInt("messageType");
            msg.validTime = json.optLong("validtime");
            return msg;
        } catch (JSONException e) {
            return null;
        }
    }
}
