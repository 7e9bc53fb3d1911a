package app.ads.core2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.os.BundleKt;

import b0.b.a.g.g.b.a;

import v.m_2;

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
    public static a logger = b0.b.a.a.a("security");

    /**
     * 记录事件
     * @param eventId 事件ID
     * @param parameters 事件参数
     */
    public final void logEvent(int eventId, @NonNull Bundle parameters) {
        logger.a(eventId, parameters);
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
        logEvent(84082293, BundleKt.bundleOf(m_2.a("name_s", position), m_2.a("container_s", error), m_2.a("action_s", adEvent), m_2.a("category_s", adType),
                m_2.a("ad_unit_s", pid), m_2.a("type_s", codeId)));
    }

}
