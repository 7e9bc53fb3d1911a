/*
 * Runs one activation attempt for a named trigger. It waits briefly for channel and device
 * identifiers, sends an activation request, and stores the returned token, attribution, channel
 * and click data. It then records the outcome in preferences, events and a broadcast. run drives
 * these steps in order and passes recordResult a code of 1 (not sent), 2 (failed) or 3
 * (succeeded). A static counter stops requests after 30 successes, after which run reports 1.
 */
package app.startup;

import android.content.Context;
import android.text.TextUtils;

import app.activate.ActivateRequest;
import app.act.sdk.activate.ActivateResponse;
import app.channel.ChannelResolver;
import app.channel.ChannelState;
import app.receiver.ActionReceiver;
import app.schema.DeviceInfoRecord;
import app.schema.RootRecord;
import app.stats.EventLogger;
import app.stats.StatsTracker;
import app.act.sdk.tracking.Tracker;
import app.act.security.RootChecker;
import app.core.AppContext;
import app.device.AdvertisingIdConnection;
import app.info.PrefStore;
import app.net.request.NativeAdViewHolder;
import app.net.request.NetworkResult;
import app.network.parser.ResponseParser;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.bun.mittmdid.help.MiitHelper;

import support.DataReader;

/**
 * 激活任务：发起激活请求，保存激活结果并记录统计打点
 *
 * 打点说明：
 * ONPP：准备阶段结束
 * ODRQ：网络请求结束
 * OEQ：结果处理
 */
public class ActivateTask implements Runnable {

    /**
     * Shared by all instances and only ever incremented, in recordResult; run compares it against
     * 30.
     */
    public static int successCount = 0;

    public final boolean retryable;

    public final String trigger;

    public ActivateTask(String trigger, boolean retryable) {
        this.trigger = trigger;
        this.retryable = retryable;
    }

    /**
     * 等待一会让渠道和id准备好
     */
    public final void waitForDeviceIds() {
        // 重试触发且原因为新的归因来源时，累加计数
        if (retryable && (trigger.equals("referrer") || trigger.equals("shumeng") || trigger.equals("adid") || trigger.equals("device"))) {
            // Clamp after incrementing: a stored 0 becomes 1, and 4 becomes 5, which is over 4 and
            // so is stored as 3. A stored -2 becomes -1, which is not positive and so becomes 1.
            int cd = PrefStore.getIntValue("nrf_act_alw_fe_reg", 0L);
            cd++;

            if (cd <= 0) {
                cd = 1;
            } else if (cd > 4) {
                cd = 3;
            }

            PrefStore.putLong("nrf_act_alw_fe_reg", cd);
        }

        // This runs before requestAndStore, so any referrer-derived channel is already in
        // PrefStore when the request is sent.
        ChannelResolver.applyDeferredChannel();

        // 广告id是异步获取的，为空时主动获取并等待一会
        if (Tracker.getInstance().getConfig().isRegistered()) {
            if (TextUtils.isEmpty(AdvertisingIdConnection.cachedId)) {
                new AdvertisingIdConnection(AppContext.getContext()).fetchAdvertisingId();
                try {
                    // A fixed 300 ms pause gives the asynchronous fetch a chance to finish. The
                    // request goes ahead whether or not the ID has arrived, and an interrupted
                    // sleep is ignored.
                    Thread.sleep(300);
                } catch (Exception e) {
                }
            }
        } else {
            // The start and custom triggers skip the OAID wait entirely.
            boolean clickOrChange = "start".equals(trigger) || "custom".equals(trigger);
            if (!clickOrChange) {
                if (Tracker.getInstance().getConfig().isOaidEnabled()) {
                    if (TextUtils.isEmpty(MiitHelper.getOAID())) {
                        // OAID尚未读到，等待一会
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    public final int requestAndStore() {
        // 做请求
        Context context = AppContext.getContext();
        NetworkResult<ActivateResponse> result = new NativeAdViewHolder<>(context, new ActivateRequest(context, trigger), new ResponseReader(context)).execute();
        // A nonzero code or null data, including a null from ResponseReader.parse, stores nothing
        // and yields 2.
        if (result.code == 0 && result.data != null) {
            ActivateResponse response = result.data;
            // 保存
            // 1. 保存token
            PrefStore.setToken(response.token);

            //  保存服务器时间，不必每次都保存，第一次保存就够了
            if (response.activeServerTime > 0 && PrefStore.getActiveServerTime() <= 0) {
                PrefStore.setActiveServerTime(response.activeServerTime);
            }

            // 2. 保存归因数据
            if (AppContext.isDomestic()) {
                if (response.status == 1 || response.status == 0) {
                    PrefStore.setMacAddress(response.macAddress == null ? "" : response.macAddress);
                    PrefStore.setRcpn(response.rcpn == null ? "" : response.rcpn);

                    // This is read before setRegAttrInfo overwrites the stored status, so it
                    // reflects the previous status. For example, a previous status of 0 gives
                    // true, so btt stays -1 and the flag stays empty. A previous status of 2 gives
                    // a measured btt and "first".
                    boolean isFirstUpdate = isFirstRun();
                    PrefStore.setRegAttrInfo(response.status);

                    long btt = -1L;
                    String firstFlag = "";
                    if (!isFirstUpdate) {
                        btt = System.currentTimeMillis() - Tracker.getInstallTime();
                        firstFlag = "first";
                    }

                    EventLogger.logAttribution(response.status, trigger, response.macAddress, response.rcpn, btt, firstFlag);
                }
            }

            // 3. 保存渠道等点击信息和激活状态
            ChannelState.updateChannel(context, response.channel, trigger);
            ChannelState.saveActivationInfo(response.clickInfo, response.remoteClickInfo, response.isActivated());

            // 4. 内部回调
            StatsTracker.getInstance().onEvent(trigger, response.clickInfo);

            return 3;
        }

        return 2;
    }

    public final boolean isFirstRun() {
        int regAttrInfo = PrefStore.getRegAttrInfo();
        return regAttrInfo == 1 || regAttrInfo == 0;
    }

    @Override
    public void run() {
        StatsTracker.getInstance().markStart(trigger);

        EventLogger.logTextEvent("AARTS_s_" + trigger);

        waitForDeviceIds();

        EventLogger.logTextEvent("ONPP_e_" + trigger);
        // 1：未请求，2：请求失败，3：请求成功
        int result = 1;

        if (successCount < 30) {
            // The request is sent when the task is retryable or privacy is not yet accepted. A
            // non-retryable task after privacy acceptance keeps result 1.
            if (retryable || !AppContext.isPrivacyAccepted()) {
                result = requestAndStore();
                EventLogger.logTextEvent("ODRQ_e_" + trigger);
                StatsTracker.getInstance().logResult(trigger, result == 3);
            }
        }

        EventLogger.logTextEvent("OEQ_s_" + trigger);

        recordResult(result);

        EventLogger.logTextEvent("OEQ_e_" + trigger);
    }

    public final void recordResult(int result) {
        if (3 == result) {
            successCount++;
            // 激活成功后回退重试计数
            if (retryable) {
                if (!trigger.equals("custom")) {
                    // Decrement on success: for example, 3 is stored as 2. A value of 5 or less
                    // before decrementing is stored as decremented, and anything higher is reset
                    // to 3.
                    int cd = PrefStore.getIntValue("nrf_act_alw_fe_reg", 0L);
                    --cd;
                    if (cd <= 4) {
                        PrefStore.putLong("nrf_act_alw_fe_reg", cd);
                    } else {
                        PrefStore.putLong("nrf_act_alw_fe_reg", 3);
                    }
                }
            }

            // 统计当前自定义归因是否激活过
            if (trigger.equals("custom")) {
                // 2 marks a successful custom activation. The failure branch below sets 1 only
                // when the status is still 0, so a success is never downgraded.
                PrefStore.putLong("nrf_act_custom_sta", 2L);
            }

            ActionReceiver.broadcastAction(AppContext.getContext(), trigger);

            RootChecker.check();
        } else if (2 == result) {
            // 自定义归因请求失败时标记
            if (trigger.equals("custom") && PrefStore.getIntValue("nrf_act_custom_sta", 0L) == 0) {
                PrefStore.putLong("nrf_act_custom_sta", 1L);
            }
        }
    }

    public static class ResponseReader extends ResponseParser {

        public ResponseReader(Context context) {
            super(context);
        }

        @Override
        public Object decode(ByteBuffer buff) {
            return parse(buff);
        }

        @Override
        public void skip(DataReader reader) throws IOException {
            // Skips one 16-bit value in the stream.
            reader.readShort();
        }

        public ActivateResponse parse(ByteBuffer buff) {
            ActivateResponse resp = null;

            // Returns null when the root record or its device record is missing. requestAndStore
            // treats that null data as a failure.
            RootRecord records = RootRecord.getRootAs(buff);
            if (records == null) {
                return resp;
            }

            DeviceInfoRecord deviceInfo = records.getDevice();
            if (deviceInfo != null) {
                resp = new ActivateResponse(deviceInfo.getModel(), deviceInfo.getKey(), deviceInfo.getBrand(), deviceInfo.getTimestamp(), deviceInfo.getFlags(), deviceInfo.getSerial(), deviceInfo.getVersion(), deviceInfo.getCount(), deviceInfo.getRegion(), deviceInfo.getChannel(), deviceInfo.getToken(), deviceInfo.getLocale(), deviceInfo.getOs(), deviceInfo.getOsVersion(), deviceInfo.getCarrier(), deviceInfo.getAppId(), deviceInfo.getUserId(), deviceInfo.getSessionId(), deviceInfo.getExtra());
            }

            return resp;
        }
    }
}
