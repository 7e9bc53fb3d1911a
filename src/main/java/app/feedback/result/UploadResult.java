/*
 * Result of an image upload. The constructor always tries to parse its text as JSON, and success
 * means error_code equals "0". getData gives the data string from the reply.
 */
package app.feedback.result;

import org.json.JSONObject;

public class UploadResult extends BaseFeedbackResult {

    //errCode = 0 表示提交成功
    public String logId;
    public String errorCode;
    public String errorMsg;
    public String data;

    public UploadResult(String rawBody) {
        super(rawBody);
        parseFields(rawBody);
    }

    /**
     * Parsing stops at the first bad or missing key, and the exception is swallowed. An error
     * message from the submitter is not JSON, so every field stays null.
     */
    public final void parseFields(String rawBody) {
        try {
            JSONObject json = new JSONObject(rawBody);
            logId = json.getString("log_id");
            errorCode = json.getString("error_code");
            errorMsg = json.getString("error_msg");
            data = json.getString("data");
        } catch (Exception ignored) {
        }
    }

    public boolean isSuccess() {
        return "0".equals(errorCode);
    }

    /**
     * A failed upload prints its raw text, which is either the server reply or the error message.
     */
    @Override
    public String toString() {
        if (isSuccess()) {
            return "FeedbackImageResult{" +
                    ", log_id='" + logId + '\'' +
                    ", error_code='" + errorCode + '\'' +
                    ", error_msg='" + errorMsg + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        } else {
            return rawBody;
        }
    }

    public String getData() {
        return data;
    }
}
