/*
 * Builds the feedback endpoint URLs from remote configuration. Each URL is a host property
 * followed by a path property, all read from the feedback.prop group. Log output is compiled out
 * while DEBUG is false.
 */
package app.feedback.ui;

import android.util.Log;

import androidx.annotation.NonNull;

import remote.config.RemoteConfig;

public final class AppConfig {

    public static final AppConfig INSTANCE = new AppConfig();
    public static final boolean DEBUG = false;

    /**
     * 通过配置中心获取文件下载地址
     * @return 文件下载地址
     */
    public final String getDownloadUrl() {
        // A missing property comes back as "", so when neither key is set the URL is empty, and
        // with only the host set it is just the host.
        String url = getProperty("feedback.host") + getProperty("feedback.path.dw");
        if (DEBUG) {
            Log.d("FeedbackProp", "getFeedbackDownloadHost url = " + url);
        }
        return url;
    }

    /**
     * 通过配置中心获取图片上传的地址
     * @return 图片上传地址
     */
    public final String getImageUploadUrl() {
        String url = getProperty("feedback.host.img.push") + getProperty("feedback.img.up");
        if (DEBUG) {
            Log.d("FeedbackProp", "getFeedbackImageUploadHost-->feedback img push url = " + url);
        }
        return url;
    }

    /**
     * 通过配置中心获取上传路径
     * @return 上传路径
     */
    public final String getUploadUrl() {
        String url = getProperty("feedback.host") + getProperty("feedback.path.up");
        if (DEBUG) {
            Log.d("FeedbackProp", "getFeedbackUploadHost url = " + url);
        }
        return url;
    }

    /**
     * Asks RemoteConfig for key in the group "feedback.prop", passing "" as the default.
     */
    public final String getProperty(@NonNull String key) {
        return RemoteConfig.impl.getStringWithDefault("feedback.prop", key, "");
    }
}
