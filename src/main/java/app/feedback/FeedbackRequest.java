/*
 * Holds the settings FeedbackSubmitter reads: the submit and image-upload URLs, the channel,
 * user-agent and device-token values passed to the device-info builder, the app id sent with
 * uploads, and the compression threshold handed over with the config.
 */
package app.feedback;

public class FeedbackRequest {

    /**
     * 模块的APP ID
     */
    public String appId = "YOUR_APP_ID";
    public String appName;
    /**
     * 50L << 10 is 50 × 1024 = 51200.
     */
    public long compressThreshold = 50L << 10; //50k
    public String feedbackUrl;
    public int channelCode;
    public String userAgent;
    public String deviceToken;
    public String imageUploadUrl;

    public FeedbackRequest(String appName, String feedbackUrl,
                           String imageUploadUrl,
                           int channelCode, String userAgent, String deviceToken) {
        this.appName = appName;
        this.feedbackUrl = feedbackUrl;
        this.imageUploadUrl = imageUploadUrl;
        this.channelCode = channelCode;
        this.userAgent = userAgent;
        this.deviceToken = deviceToken;
    }
}
