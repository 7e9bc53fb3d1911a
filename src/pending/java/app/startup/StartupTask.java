/*
 * Starts the tracker after gathering device data. OAID and device info are collected first, then
 * receivers are initialized and configuration is refreshed. Next, a channel report is handed to
 * TaskExecutor with BACKGROUND, and Tracker.start comes last. The background step reports the
 * channel only when ads are enabled, and it then calls ChannelState.getChannel so the static
 * channel gets loaded if empty.
 */
package app.startup;

import android.content.Context;
import android.os.Build;

import app.channel.ChannelState;
import app.act.sdk.receiver.ReceiverHelper;
import app.act.sdk.tracking.Tracker;
import app.core.AppContext;
import app.base.common.collect.DeviceInfo;
import daltarix.bridge.DaltarixBridge;
import app.distribution.ChannelFetcher;

import tasks.TaskExecutor;

import java.util.concurrent.Callable;

import org.bun.mittmdid.help.MiitHelper;

public class StartupTask implements Runnable {
    @Override
    public void run() {
        Context context = AppContext.getContext();

        // 采集信息
        if (Tracker.getInstance().getConfig().isOaidEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MiitHelper.getOAID();
        }

        DeviceInfo.collect(AppContext.getContext());

        // 初始化依赖组件
        ReceiverHelper.init(context);

        // 刷新配置
        Tracker.getInstance().getConfig().refreshConfig();

        AppContext.getAppKey();

        // 后台拉取渠道信息并上报
        TaskExecutor.call(new Callable() {
            public Boolean checkAndUpdate() throws Exception {
                if (Tracker.getInstance().getConfig().isAdEnabled()) {
                    // The channel is reported when the app is not domestic, or when the Daltarix
                    // bridge is off; a domestic app with the bridge on skips it.
                    if (!AppContext.isDomestic() || !DaltarixBridge.isEnabled()) {
                        ChannelFetcher.report(AppContext.getContext(), AppContext.getAppKey(), AppContext.getAppVersion());
                        ChannelState.getChannel();
                    }
                }
                // The callable returns true whether or not the report ran.
                return true;
            }

            @Override
            public Object call() throws Exception {
                return checkAndUpdate();
            }
        }, TaskExecutor.BACKGROUND);

        // 开始跟踪器
        Tracker.getInstance().start();
    }
}
