/*
 * Builds the body of an activation report as one FlatBuffers ProfileRecord, gathering app
 * metadata, locale and device details, identifiers, referrer data and a map of third-party ids,
 * then serializing the finished buffer to bytes. The base request drives the network call through
 * the overridden hooks: command id and subtype, a two-byte header written before the payload, a
 * User-Agent replaced in configRequest, and a server address from the UrlProvider made in the
 * constructor. buildBody also flags the action in StatsTracker once a device id is resolved and
 * logs assembly durations through EventLogger, so a later StatsTracker.logResult for the same
 * action can report the overall outcome.
 */
package app.activate;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.os.LocaleListCompat;

import app.schema.PairRecord;
import app.schema.ProfileRecord;
import app.stats.EventLogger;
import app.stats.StatsTracker;
import app.tracking.UrlProvider;
import sdk.activation.client.tracking.ActivationManager;
import app.device.AdIdUtil;
import app.device.AdvertisingIdConnection;
import app.device.ContextInfo;
import app.device.DeviceIdUtil;
import app.device.NetworkUtil;
import app.device.PackageInfoUtil;
import app.device.PermissionUtil;
import app.device.SimUtil;
import sdk.base.common.device.TimeUnit2;
import app.info.PrefStore;
import app.channel.RequestEncoder;
import app.channel.RequestEncoder.EncodedPayload;
import app.core.AppContext;
import sdk.base.common.system.DeviceInfo;
import sdk.activation.api.ThirdIdSource;
import sdk.network.error.ProtocolException;
import sdk.network.protocol.RequestResult;
import app.net.request.ParamEncoder;
import app.net.request.payload.PayloadWriter;
import sdk.network.protocol.BaseRequest;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

/**
 * 激活打点
 */
public class ActivateRequest extends BaseRequest {

    /**
     * Sent in the record; the value "start" counts as an install, which skips the referrer lookup
     * and the encoded payload.
     */
    public String action;

    /**
     * One instance per request, used both by getServerUrl and as the argument to
     * RequestEncoder.wrapPayload.
     */
    public UrlProvider urlProvider;

    public ActivateRequest(Context context, String action) {
        super(context, "RegisterActivate");
        this.action = action;
        urlProvider = new UrlProvider();
    }

    @Override
    public byte getCommandId() {
        return 11;
    }

    @Override
    public byte getSubtype() {
        return 107;
    }

    @Override
    public byte[] buildBody() throws ProtocolException {
        long startTime = System.currentTimeMillis();
        Context context = getContext();
        FlatBufferBuilder builder = new PayloadWriter.NullSafeBuilder();

        // May be null; every use below checks for null and falls back to "", false or a 0 offset.
        ThirdIdSource thirdIdSource = ActivationManager.getInstance().getThirdIdSource();

        // FlatBuffers needs strings and vectors created before a table is started, so every offset
        // is built up front and passed to createProfileRecord at the end.
        int languageOffset = builder.createString(LocaleListCompat.getDefault().get(0).toString());
        int akOffset = builder.createString(thirdIdSource != null ? thirdIdSource.getAppKey() : "");
        long timeStamp = System.currentTimeMillis();
        short utcOffset = (short) TimeUnit2.getUtcOffset(TimeUnit.MINUTES);
        int versionOffset = builder.createString(AppContext.getVersion());
        int versionNameOffset = builder.createString(AppContext.getVersionName());
        String packageName = context.getPackageName();
        int packageNameOffset = builder.createString(packageName);
        int signVersion = AppContext.getSignVersion();
        int channelOffset = builder.createString(AppContext.getChannel());
        long installTime = AppContext.getInstallTime();
        long lastUpdateTime = AppContext.getLastUpdateTime();
        // Returns 0 when there are no counts, meaning no vector is attached.
        int countsOffset = encodeSystemInfo(builder);
        int iccidOffset = builder.createString(AppContext.getIccid());
        int screenOffset = encodeDisplay(builder, context);
        // The installer name is looked up only when PermissionUtil.isRestricted() is false;
        // otherwise an empty string is sent.
        int installerOffset = builder.createString(!PermissionUtil.isRestricted()
                ? PackageInfoUtil.getInstallerPackageName(context) : "");
        int apiLevel = Build.VERSION.SDK_INT;
        String deviceId;
        // When the ad id is preferred, a positive int read from PrefStore selects the device id
        // and anything else selects the ad id; otherwise the device id is always used.
        if (AppContext.isAdIdPreferred()) {
            boolean okMacro = PrefStore.getIntValue("", 0L) > 0;
            if (okMacro) {
                deviceId = DeviceIdUtil.getDeviceId(context);
            } else {
                deviceId = AdIdUtil.getAdId();
            }
        } else {
            deviceId = DeviceIdUtil.getDeviceId(context);
        }
        // markSuccess ignores an empty id, so the action is flagged as reported only when some id
        // was found; logResult depends on that flag.
        StatsTracker.getInstance().markSuccess(action, deviceId);
        int deviceIdOffset = builder.createString(deviceId);

        int systemVerOffset = builder.createString(Build.VERSION.RELEASE);
        // Milliseconds since boot, including time spent asleep.
        long upTimeMillis = SystemClock.elapsedRealtime();
        int signsOffset = builder.createString(PackageInfoUtil.loadSignatureHash(context));
        // 1 only when access is not restricted and the package is a system app, else 0.
        short isSystem = !PermissionUtil.isRestricted() && PackageInfoUtil.isSystemApp(
                context, packageName) ? (short) 1 : (short) 0;
        int strOffset = builder.createString(context.getApplicationContext().getFilesDir().getParent());
        int maOffset = builder.createString(PrefStore.getToken());
        int ahOffset = builder.createString(thirdIdSource != null ? thirdIdSource.getAppId() : "");
        boolean isHu = DeviceInfo.isEmulator(context);
        boolean isDlg = DeviceInfo.isDebuggable();
        boolean isHv = NetworkUtil.isConnected(context);
        boolean limitAdTracking = AdvertisingIdConnection.cachedLimitAdTracking;
        boolean isHi = thirdIdSource != null ? thirdIdSource.isFeatureEnabled() : false;
        // SIM presence is checked only when the source exists and has extended info enabled.
        boolean isHj = thirdIdSource != null && thirdIdSource.isExtendedInfoEnabled()
                ? SimUtil.hasSim(context) : false;
        byte crystal = DeviceInfo.getDeviceType(context);
        int manufacturerOffset = builder.createString(Build.BRAND);
        int modelOffset = builder.createString(Build.MODEL);
        boolean isInstall = "start".equals(action);
        // An install sends a null referrer; other actions fetch it.
        String referrer = isInstall ? null : m.q.InstallReferrer.get(context);
        int refererOffset = builder.createString(referrer);
        int adIdOffset = builder.createString(AdvertisingIdConnection.cachedId);
        int extrasOffset = encodeExtras(builder);

        // Defaults stay 0 when PrefStore has no referrer data, so the record gets no string and
        // zero times.
        long refTime = 0;
        long clickTime = 0;
        int refOffset = 0;
        PrefStore.ReferrerData data = PrefStore.getReferrerApiData();
        if (data != null) {
            refOffset = builder.createString(data.referrer);
            clickTime = data.clickTime;
            refTime = data.beginTime;
        }
        int actionOffset = builder.createString(action);
        // Times only the third-party id assembly, logged separately from the total.
        long start = System.currentTimeMillis();
        int codesOffset = encodeThirdIds(builder, thirdIdSource, action);
        long end = System.currentTimeMillis();
        EventLogger.logDuration("request_thirdids", action, "assemble", end - start);
        RequestResult rs = RequestEncoder.wrapPayload(AppContext.getContext(), urlProvider);
        EncodedPayload encodePayload = null;
        // The encoded payload is built only when wrapPayload returned a result and the action is
        // not an install; otherwise key, sign and body go out as empty strings and type as 0.
        if (rs != null && !isInstall) {
            encodePayload = RequestEncoder.buildRequest(rs,
                    thirdIdSource != null && thirdIdSource.isExtendedInfoEnabled());
        }

        // Arguments are positional, so any new field must be added here in the same order as
        // createProfileRecord; the createString calls inside the list run, left to right, before
        // that method starts the table.
        int recordOffset = ProfileRecord.createProfileRecord(builder, languageOffset, akOffset, timeStamp,
                utcOffset, versionOffset, versionNameOffset, packageNameOffset, signVersion, channelOffset, installTime,
                lastUpdateTime, countsOffset, iccidOffset, screenOffset, installerOffset, apiLevel, deviceIdOffset, systemVerOffset,
                upTimeMillis, signsOffset, isSystem, strOffset, maOffset, ahOffset,
                isHu, isDlg, isHv, limitAdTracking, isHi,
                isHj, crystal, manufacturerOffset, modelOffset, refererOffset, adIdOffset,
                extrasOffset, refOffset, clickTime, refTime, actionOffset, codesOffset,
                (short) 1, builder.createString(encodePayload != null ? encodePayload.key : ""),
                builder.createString(encodePayload != null ? encodePayload.sign : ""), encodePayload != null ? encodePayload.type : 0,
                builder.createString(encodePayload != null ? encodePayload.body : ""), ContextInfo.getInfo(context));
        // finish must come before toByteArray so the root offset is written.
        builder.finish(recordOffset);
        // Covers all of buildBody, including the third-party id assembly logged above.
        long ts = System.currentTimeMillis() - startTime;
        EventLogger.logDuration("request_total", action, "assemble", ts);
        return PayloadWriter.toByteArray(builder);
    }

    @Override
    public void writeHeader(okio.BufferedSink payload) throws IOException {
        // A fixed two-byte value written before the body.
        payload.writeShort(8216);
    }

    @Override
    public void configRequest(Context context, Request.Builder builder) {
        String userAgent = DeviceInfo.getUserAgent(context);
        // Removing before adding leaves exactly one User-Agent; super runs afterwards, so its
        // settings apply on top.
        builder.removeHeader("User-Agent").addHeader("User-Agent", userAgent);
        super.configRequest(context, builder);
    }

    @Override
    public String getServerUrl() {
        return urlProvider.getUrl();
    }

    @Override
    public boolean isBodyRequired() {
        return true;
    }

    @Override
    public boolean isEncryptionRequired() {
        return true;
    }

    /**
     * Reads the default display's metrics; the cast assumes a context that provides the window
     * service.
     */
    public final int encodeDisplay(FlatBufferBuilder builder, Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return ProfileRecord.createShortsVector(builder, new short[] {
        });
    }

    /**
     * @param builder buffer
     * @param source  source
     * @param action  action
     * @return offset
     */
    public final int encodeThirdIds(FlatBufferBuilder builder, ThirdIdSource source, String action) {
        // No source means no codes vector.
        if (source == null) {
            return 0;
        }
        // Both calls fill the same map, so a key written by both ends up with a single value.
        Map<String, String> ids = new HashMap<>();
        source.fillIds(ids);
        source.fillActionIds(ids, action);
        // An empty map also yields 0.
        if (!(ids != null & ids.size() > 0)) {
            return 0;
        }
        int i = 0;
        // Sized to the map and filled in HashMap iteration order, so pair order in the vector is
        // not fixed.
        int[] offsets = new int[ids.size()];
        for (Map.Entry<String, String> entry : ids.entrySet()) {
            String key = entry.getKey();
            String code = entry.getValue();
            // Key and value strings are created before the pair table, as FlatBuffers requires.
            int codeOffset = PairRecord.createPairRecord(builder, builder.createString(key),
                    builder.createString(code));
            offsets[i] = codeOffset;
            i++;
        }
        return ProfileRecord.createCodesVector(builder, offsets);
    }

    /**
     * A null result from encodeParams gives 0, so no counts vector is attached.
     */
    public final int encodeSystemInfo(FlatBufferBuilder builder) {
        int[] countArray = ParamEncoder.encodeParams(builder, AppContext.getCounts());
        if (countArray != null) {
            return ProfileRecord.createCountsVector(builder, countArray);
        }
        return 0;
    }

    /**
     * Same pattern as encodeSystemInfo, turning the stored referrer list into the ids vector or 0.
     */
    public final int encodeExtras(FlatBufferBuilder builder) {
        int[] extrasOffsets = ParamEncoder.encodeParams(builder, PrefStore.getReferrerList());
        if (extrasOffsets != null) {
            return ProfileRecord.createIdsVector(builder, extrasOffsets);
        }
        return 0;
    }
}
