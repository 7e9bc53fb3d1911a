package app.ads.core2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.os.BundleKt;

import app.core.AppContext;

import kotlin.TuplesKt;

/**
 * 广告事件日志
 */
public final class AdEventLogger {

    /**
     * 实例
     */
    public static final AdEventLogger instance = new AdEventLogger();

    /**
     * 打印日志的对象
     */
    public static String logger = "security";

    /**
     * 记录事件
     * @param eventId 事件ID
     * @param parameters 事件参数
     */
    public final void logEvent(int eventId, @NonNull Bundle parameters) {
        AppContext.logEvent(logger, eventId, parameters);
    }

    /**
     * 记录广告事件日志。
     * @param position 广告请求发起者发起请求的位置。
     * @param error 附加信息（如广告来源标记或失败原因）
     * @param adEvent 广告事件名称。
     * @param adType 广告类型
     * @param pid 广告单元ID
     * @param codeId 类型
     */
    public final void logAdEvent(String position, String error, String adEvent, String adType, String pid, String codeId) {
        // Every ad event goes out under the same event id; the action_s field tells the events
        // apart.
        logEvent(84082293, BundleKt.bundleOf(TuplesKt.to("name_s", position), TuplesKt.to("container_s", error), TuplesKt.to("action_s", adEvent), TuplesKt.to("category_s", adType),
                TuplesKt.to("ad_unit_s", pid), TuplesKt.to("type_s", codeId)));
    }

}
