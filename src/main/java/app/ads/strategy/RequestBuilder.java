/*
 * Gathers device, app, network and SIM facts into a JSON object and turns it into the binary body
 * of a strategy request. buildRequestBody calls buildRequestJson, stores the JSON text in a
 * FlatBuffers InletRequest and passes the bytes to PayloadWriter. The small getters feed
 * buildRequestJson and mostly return text, falling back to "" or a default when data is missing.
 * The channel tag is cached in a static volatile field shared by every caller.
 */
package app.ads.strategy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ads.mediation.wrapper.HulkSdk;
import app.ad.payload.PayloadWriter;
import app.core.AppContext;
import app.device.AdvertisingIdConnection;
import app.device.ContextInfo;
import app.device.AdIdUtil;
import app.device.LocationSnapshot;
import app.device.PackageInfoUtil;
import app.device.TimeUtil;
import app.hulk.core.DeviceIds;
import app.net.codec.Base64Helper;
import app.device.DeviceInfo;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.google.flatbuffers.FlatBufferBuilder;
import org.bun.mittmdid.help.MiitHelper;
import org.lorvaria.mediation.am.flatbuffer.InletRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {


    /**
     * Returns null when any step throws. That includes the case with no application context, where
     * buildRequestJson returns null and the following toString call fails.
     */
    public static byte[] buildRequestBody(String pids, String requestId) {

        try {
            JSONObject jsonObject = buildRequestJson(pids, requestId);
            String json = jsonObject.toString();
            FlatBufferBuilder bufferBuilder = new FlatBufferBuilder();
            // The whole JSON text goes into one string field of the table; finish must run before
            // sizedByteArray so the root offset is written, and sizedByteArray copies out only the
            // used bytes.
            int offset = InletRequest.createInletRequest(bufferBuilder, bufferBuilder.createString(json));
            bufferBuilder.finish(offset);
            byte[] body = bufferBuilder.sizedByteArray();
            // The same byte value is passed to PayloadReader.decode in StrategyResponseParser when
            // a response is read.
            return new PayloadWriter(body).encode((byte) 0x51);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" only when the lookup throws; if the package manager reports no installer, its
     * null result is returned unchanged.
     */
    public static String getInstallerPackage(@NonNull Context context) {
        String result = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            result = packageManager.getInstallerPackageName(getPackageName(context));
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String getInstallTime(@NonNull Context context) {
        // Appending "" turns the numeric install time into its decimal text; the update time,
        // version code and screen getters below do the same.
        return PackageInfoUtil.getFirstInstallTime(context, context.getPackageName()) + "";
    }


    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getPackageName(@NonNull Context context) {
        return context.getPackageName();
    }

    /**
     * Caches the first entry of the device id list. The volatile read and the second check inside
     * the lock mean the list is fetched at most once after a value is found; a null or empty list
     * leaves the field empty, so the next call tries again.
     */
    public static volatile String channelTag;
    private static final String LOCK_SYNC_TAGS = "LOCK_SYNC_TAGS";

    public static String getChannelTag(Context context) {
        // A null context yields "" even when a tag is already cached.
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(channelTag)) {
            synchronized (LOCK_SYNC_TAGS) {
                if (TextUtils.isEmpty(channelTag)) {
                    List<String> listTags = device.identity.DeviceIds.getDeviceIds(context);
                    if (listTags != null && !listTags.isEmpty()) {
                        channelTag = listTags.get(0);
                    }
                }
            }

        }
        return channelTag;
    }

    public static boolean isAdTest() {
        if(HulkSdk.getConfig() != null){
            return HulkSdk.getConfig().isTest();
        }
        return false;
    }


    /**
     * A five-character operator code is split into a three-digit country part and a two-digit
     * network part, e.g. "31026" gives "310" here and "26" in getMccCode; codes of any other
     * length, such as six digits, give "".
     */
    public static String getMncCode(@NonNull Context context) {
        String operatorCode = ContextInfo.getOperatorCode(context);
        if (!TextUtils.isEmpty(operatorCode) && operatorCode.length() == 5) {
            return operatorCode.substring(3, 5);
        }
        return "";
    }

    public static String getMccCode(@NonNull Context context) {
        String operatorCode = ContextInfo.getOperatorCode(context);
        if (!TextUtils.isEmpty(operatorCode) && operatorCode.length() == 5) {
            return operatorCode.substring(0, 3);
        }
        return "";
    }

    public static String getDensityDpi(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().densityDpi + "";
    }

    public static String getScreenHeight(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().heightPixels + "";
    }

    public static String getScreenWidth(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().widthPixels + "";
    }

    public static String getUpdateTime(@NonNull Context context) {
        return PackageInfoUtil.getLastUpdateTime(context, context.getPackageName()) + "";
    }

    public static String getVersionCode(@NonNull Context context) {
        return PackageInfoUtil.getVersionCode(context) + "";
    }


    public static String getDeviceTag() {
        return DeviceIds.getCachedDeviceId();
    }

    public static String getTimeZone() {
        return TimeUtil.getTimeZoneOffset(TimeUnit.MINUTES) + "";
    }

    public static String getGaid() {
        return AdvertisingIdConnection.cachedId;
    }

    public static String getNetworkType(@NonNull Context context) {
        // Codes 2, 3, 4, 8 and 9 pass through as the same digit, -1 becomes "1", and every other
        // code becomes "0".
        byte typeCode = DeviceInfo.getNetworkType(context);

        String result = "0";
        switch (typeCode) {
            case 2:
                result = "2";
                break;
            case 3:
                result = "3";
                break;
            case 4:
                result = "4";
                break;
            case -1:
                result = "1";
                break;
            case 8:
                result = "8";
                break;
            case 9:
                result = "9";
                break;
            default:
                break;
        }
        return result;
    }


    public static String getOaid() {
        return MiitHelper.getOAID();
    }

    /**
     * Returns null without an application context. A JSONException stops adding fields but still
     * returns the partly filled object; putOpt skips null values, so a missing value leaves its
     * key out rather than writing null.
     */
    public static JSONObject buildRequestJson(String pids, String requestId) {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }

        JSONObject requestBean = new JSONObject();

        try {
            String gaid = getGaid();
            if (!TextUtils.isEmpty(gaid)) {
                requestBean.putOpt("gaid", gaid);
            }
            requestBean.putOpt("", AppContext.getChannel());
            requestBean.putOpt("request_id", requestId);
            requestBean.putOpt("os_type", "1");
            requestBean.putOpt("sdk_level", Build.VERSION.SDK_INT + "");
            requestBean.putOpt("os_version", Build.VERSION.RELEASE + "");
            requestBean.putOpt("model", Build.MODEL);

            requestBean.putOpt("manufacturer", Build.BRAND);
            requestBean.putOpt("screen_width", getScreenWidth(context));
            requestBean.putOpt("screen_height", getScreenHeight(context));
            requestBean.putOpt("screen_dpi", getDensityDpi(context));
            requestBean.putOpt("network_type", getNetworkType(context));
            requestBean.putOpt("orientation", getOrientation(context));
            requestBean.putOpt("locale", getLocale());
            // Stored as a long in epoch milliseconds, while most other values are strings.
            requestBean.putOpt("client_time", System.currentTimeMillis());
            requestBean.putOpt("local_zone", getTimeZone());
            requestBean.putOpt("channel_id", AppContext.getChannelId());
            requestBean.putOpt("version_code", getVersionCode(context));
            requestBean.putOpt("version_name", AppContext.getVersionName());
            requestBean.putOpt("package_name", getPackageName(context));
            requestBean.putOpt("installer_source", getInstallerPackage(context));
            requestBean.putOpt("install_time", getInstallTime(context));
            requestBean.putOpt("update_time", getUpdateTime(context));
            // A one-element tags array is added only when a channel tag exists.
            if (!TextUtils.isEmpty(getChannelTag(context))) {
                JSONArray tags = new JSONArray();
                tags.put(getChannelTag(context));
                requestBean.put("tags", tags);
            }
            requestBean.putOpt("isLimitadTrack-ing", AdvertisingIdConnection.cachedLimitAdTracking ? "1" : "0");
            // The COPPA key is left out entirely when no SDK config is set.
            if(HulkSdk.getConfig() != null){
                requestBean.putOpt("COPPA", HulkSdk.getConfig().isCoppaEnabled() ? "1" : "0");
            }
            requestBean.putOpt("ad_pid", pids);
            requestBean.putOpt("ad_sdk_version", getAdSdkVersion());

            requestBean.putOpt("resource_type", "1");
            requestBean.putOpt("ad_test", isAdTest() ? "1" : "0");

            // Location, SIM and id fields are collected here and sent as one encrypted string made
            // by Base64Helper, not as nested JSON.
            JSONObject deviceExtra = new JSONObject();

            LocationSnapshot location = LocationSnapshot.getCachedInstance(AppContext.getContext());
            if (location != null) {
                double latitude = location.latitude;
                double longitude = location.longitude;
                deviceExtra.putOpt("", latitude);
                deviceExtra.putOpt("", longitude);
            }
            // SIM-derived fields are added only when a SIM is present, and each is skipped when
            // empty.
            if (ContextInfo.isSimInserted(AppContext.getContext())) {
                String countryCode = ContextInfo.getSimCountryCode(AppContext.getContext());
                if (!TextUtils.isEmpty(countryCode)) {
                    deviceExtra.putOpt("sim_ccode", countryCode);
                }
                String mccCode = getMccCode(context);
                if (!TextUtils.isEmpty(mccCode)) {
                    deviceExtra.putOpt("", mccCode);
                }
                String mncCode = getMncCode(context);
                if (!TextUtils.isEmpty(mncCode)) {
                    deviceExtra.putOpt("", mncCode);
                }
            }


            // On API 29 and above the OAID is sent; below that the cached device id is sent unless
            // it is empty or "-1".
            if (Build.VERSION.SDK_INT >= 29) {
                String oaid = getOaid();
                if (!TextUtils.isEmpty(oaid)) {
                    deviceExtra.putOpt("dev_oaid", oaid);
                }
            } else {
                String deviceTag = getDeviceTag();
                if (!TextUtils.isEmpty(deviceTag) && !TextUtils.equals(deviceTag, "-1")) {
                    deviceExtra.putOpt("dev_id", getDeviceTag());
                }
            }
            String androidId = AdIdUtil.getAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                deviceExtra.putOpt("android_id", androidId);
            }
            String deviceExtraStr = deviceExtra.toString();
            if (!TextUtils.isEmpty(deviceExtraStr)) {
                requestBean.putOpt("", Base64Helper.encodeBase64(deviceExtraStr));
            }
        } catch (JSONException ignored) {
        }

        return requestBean;
    }

    /**
     * Landscape gives 1; portrait or an undefined orientation gives 0.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    public static String getAdSdkVersion() {
        return "1";
    }

}
