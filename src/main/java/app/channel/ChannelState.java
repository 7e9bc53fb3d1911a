/*
 * Holds the current channel in a static field. It loads the channel from ChannelSource or, when
 * that is empty, from ChannelFetcher using the channel saved in PrefStore. updateChannel saves a
 * server-supplied channel when it differs from the saved one and logs which case applied.
 * saveActivationInfo decides whether click data from the same response is stored.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.stats.EventLogger;
import app.core.AppContext;
import app.base.common.device.ChannelSource;
import app.info.ApkChannelReader;
import app.info.PrefStore;
import app.distribution.ChannelFetcher;

import tasks.TaskExecutor;

import java.util.concurrent.Callable;

public class ChannelState {

    public static String channel = "";

    public static String setChannel(String s) {
        channel = s;
        return channel;
    }

    public static String getChannel() {
        // The load is submitted to TaskExecutor with MAIN, and this returns the field as it stands
        // after that call, which may still be empty.
        if (TextUtils.isEmpty(channel)) {
            TaskExecutor.call(new Callable<Object>() {
                @Override
                public Object call() {
                    setChannel(loadChannel(AppContext.getContext()));
                    return null;
                }
            }, TaskExecutor.MAIN);
        }
        return channel;
    }

    public static String loadChannel(Context context) {
        // 先读取指定的渠道，为空时再根据已保存的渠道获取
        String s = ChannelSource.read(context);
        if (TextUtils.isEmpty(s)) {
            s = ChannelFetcher.fetchChannel(context, PrefStore.getChannel(), null);
        }

        channel = s;
        return s;
    }

    public static void updateChannel(Context context, String httpChannel, String trigger) {

        boolean channelChange = false;

        // An empty or null server channel never changes the saved channel.
        if (TextUtils.isEmpty(httpChannel)) {
            return;
        }

        String saveChannel = PrefStore.getChannel();
        String apkChannel = ApkChannelReader.getChannel(context);

        // Both getChannel results are dereferenced here, so they must not be null. The branches
        // differ only in the log tag: update_dtl when the saved channel still equals the APK
        // channel, update_ctl when it already differs. Either way, a save happens only if
        // httpChannel differs from the saved channel.
        if (apkChannel.equals(saveChannel)) {
            if (!httpChannel.equals(saveChannel)) {
                EventLogger.logChannels("activate", "update_dtl", apkChannel, saveChannel, httpChannel);
                channelChange = true;
            }
        } else {
            if (!saveChannel.equals(httpChannel)) {
                EventLogger.logChannels("activate", "update_ctl", apkChannel, saveChannel, httpChannel);
                channelChange = true;
            }
        }

        if (channelChange) {
            PrefStore.setChannel(httpChannel);
            Log.d("acme.act.utils", trigger + "激活的渠道号更新流程: 客户端渠道号更新成 " + httpChannel);
        }
    }

    public static void saveActivationInfo(String clickInfo, String remoteClickInfo, boolean isActivation) {
        // 保存点击相关数据
        boolean actstatus = isActivation;

        // Non-empty clickInfo is stored when isActivation is true or no click info is saved yet.
        // Empty clickInfo is never stored.
        if (!TextUtils.isEmpty(clickInfo)) {
            boolean hasClickInfo = PrefStore.hasClickInfo();
            if (!hasClickInfo) {
                actstatus = true;
            }
        } else {
            actstatus = false;
        }

        if (actstatus) {
            PrefStore.setClickInfo(clickInfo);
        }

        if (!TextUtils.isEmpty(remoteClickInfo)) {
            // Remote click info is written only when some is already saved, so a first value is
            // not stored by this method.
            if (PrefStore.hasRemoteClickInfo()) {
                PrefStore.setRemoteClickInfo(remoteClickInfo);
            }
        }
    }
}
