package org.lorvaria.ssplib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response of a GDT click URL request, carrying the click id and the destination link.
 */
public final class GDTClickUrlResponse {
    public static final Companion Companion = new Companion();
    public String clickid;
    public String dstlink;
    public int ret;
    public boolean succeeded;

    public GDTClickUrlResponse() {}

    public final String getClickid() {
        return clickid;
    }

    public final String getDstlink() {
        return dstlink;
    }

    public final int getRet() {
        return ret;
    }

    public final boolean getSucceeded() {
        return succeeded;
    }

    public static final class Companion {
        public Companion() {}

        /**
         * @return the parsed response, or null if the JSON could not be parsed
         */
        public final GDTClickUrlResponse fromJsonString(String jsonString) {
            GDTClickUrlResponse response = null;
            try {
                JSONObject object = new JSONObject(jsonString);
                GDTClickUrlResponse parsed = new GDTClickUrlResponse();
                // A missing or non-integer "ret" throws JSONException, so the method returns null.
                parsed.ret = object.getInt("ret");
                // Only ret 0 counts as success; other codes still parse clickid and dstlink.
                parsed.succeeded = parsed.getRet() == 0;
                // getJSONObject throws JSONException when "data" is missing, so the method
                // returns null.
                JSONObject data = object.getJSONObject("data");
                parsed.clickid = data.getString("clickid");
                parsed.dstlink = data.getString("dstlink");
                response = parsed;
            } catch (JSONException e) {}
            return response;
        }
    }
}
