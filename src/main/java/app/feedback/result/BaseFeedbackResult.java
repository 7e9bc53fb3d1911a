/*
 * Base for the feedback results, keeping the raw response text and, when it was parsed, the JSON
 * and context. With a null JSON object, rawBody stays null.
 */
package app.feedback.result;

import android.content.Context;

import org.json.JSONObject;

public abstract class BaseFeedbackResult implements FeedbackResult {
    public Context context;

    public String rawBody;

    public JSONObject json;


    public BaseFeedbackResult(String rawBody) {
        this.rawBody = rawBody;
    }

    public BaseFeedbackResult(Context context, JSONObject json) {
        this.context = context;
        this.json = json;
        if (json != null) {
            this.rawBody = json.toString();
        }
    }
}
