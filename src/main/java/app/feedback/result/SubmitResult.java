/*
 * Result of a feedback submission. It is built either from an error message, where errorCode stays
 * null so isSuccess is false, or from the server's JSON, which parseResponse reads into fields.
 * Success means error_code equals "0". On success the returned feedback_id is written to the
 * feedbackinfo cache, where buildSubmitParams picks it up for the next request.
 */
package app.feedback.result;

import android.content.Context;

import app.common.cache.CacheUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitResult extends BaseFeedbackResult {

    //errCode = 0 表示提交成功
    public String errorCode;
    public String errorMsg;
    public String logId;
    public int feedbackId;
    public int intervalTime;
    public int stageTime;

    public SubmitResult(String rawBody) {
        super(rawBody);
    }

    public boolean isSuccess() {
        return "0".equals(errorCode);
    }

    @Override
    public String toString() {
        return "FeedbackPushResult{" +
                "errCode='" + errorCode + '\'' +
                ", errMsg='" + errorMsg + '\'' +
                ", logId='" + logId + '\'' +
                ", feedbackId=" + feedbackId +
                ", interval=" + intervalTime +
                ", stageTime=" + stageTime +
                '}';
    }

    public SubmitResult(Context context, JSONObject json) {
        super(context, json);
        parseResponse(json);
    }

    /**
     * Keys are read in order with throwing getters, so the first missing key ends parsing
     * silently. Earlier fields keep their values and later ones keep their defaults. If log_id is
     * absent, for example, errorCode and errorMsg are set but logId stays null.
     */
    public final void parseResponse(JSONObject json) {
        try {
            errorCode = json.getString("error_code");
            errorMsg = json.getString("error_msg");
            logId = json.getString("log_id");
            if (isSuccess() && json.has("data")) {
                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    feedbackId = data.getInt("feedback_id");
                    // Only the id of an accepted feedback is kept; buildSubmitParams sends it
                    // next time.
                    CacheUtils.setInt(context, "feedbackinfo", "fb_id", feedbackId);
                    // If interval_time or stage_time is missing, the feedback id has already been
                    // stored, and the two times stay 0.
                    intervalTime = data.getInt("interval_time");
                    stageTime = data.getInt("stage_time");
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
