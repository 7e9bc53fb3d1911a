/*
 * Sends sampled analytics events. Each call asks EventSampler whether this event should be
 * reported. If so, it packs the action and any non-empty result code and text into a Bundle and
 * logs it through AppContext. reportEvent takes the same path with no text.
 */
package analytics.report;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.AppContext;
import app.device.EventSampler;

/**
 * 事件上报基类 - 提供通用的事件上报功能
 * 功能：基于采样机制上传应用事件数据
 */
public class EventReporter {

    /**
     * 上报基础事件（带采样控制）
     * @param action 事件动作标识（不能为空）
     * @param resultCode 结果码
     */
    public static void reportEvent(@NonNull String action, String resultCode) {
        reportEventDetailed(action, resultCode, null);
    }
    
    /**
     * 上报详细事件信息（带采样控制）
     * @param action 事件动作标识（不能为空）
     * @param resultCode 结果码
     * @param text 事件描述文本
     */
    public static void reportEventDetailed(@NonNull String action, String resultCode, String text) {
        // The sampler is asked with the argument 1. When it declines, nothing is built or logged.
        if (!EventSampler.shouldSample(AppContext.getContext(), 1)) {
            return;
        }
        
        Bundle params = new Bundle();
        params.putString("action_s", action);
        
        // Null or empty optional values are left out of the bundle instead of being stored as
        // empty strings.
        if (!TextUtils.isEmpty(resultCode)) {
            params.putString("result_code_s", resultCode);
        }
        if (!TextUtils.isEmpty(text)) {
            params.putString("text_s", text);
        }

        // An exception thrown while logging is caught here and does not reach the caller.
        try {
            AppContext.logEvent("PH", 67247477, params);
        } catch (Exception ignored) {
        }
    }

}
