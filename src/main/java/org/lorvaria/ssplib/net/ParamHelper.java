/*
 * Gathers device, app, screen and locale values as strings for network requests, reading them from
 * Android APIs and from the app.core and app.device helpers. Most getters read fresh values on
 * each call. getBoot and genPermParams instead cache their first result in public static fields
 * for the life of the process. genPermParams combines many of the getters into one JSON string of
 * values that stay fixed during a run. The static initializer tries to load the native library
 * behind getUpdate and ignores a load failure, so the other methods work either way.
 */
package org.lorvaria.ssplib.net;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.core.AppContext;
import app.device.DeviceInfo;
import app.device.AdvertisingIdConnection;
import app.device.ContextInfo;
import app.device.EmulatorChecker;
import app.device.LocationUtil;
import app.device.PackageInfoUtil;
import app.device.TimeUtil2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Query device and app parameters
 */
@Keep
public class ParamHelper {

    public static final String TAG = "";
    public static final boolean DEBUG = false;
    public static final String TYPE_OS_ANDROID = "1";

    static {
        try {
            // If loading fails the UnsatisfiedLinkError is swallowed here, and only a later call
            // to the native getUpdate throws UnsatisfiedLinkError.
            System.loadLibrary("ssp");
        } catch (UnsatisfiedLinkError e) { // libssp.so (getUpdate) is not part of this build
        }
    }

    /**
     * @return 获取包名
     */
    @Keep
    @NonNull
    public static String getPackageName(@NonNull Context context) {
        return context.getPackageName();
    }

    /**
     * @return 广告ID
     */
    @Keep
    public static String getAdvertisingId() {
        // Nothing is fetched here. The value is read as it stands from AdvertisingIdConnection's
        // cached field.
        return AdvertisingIdConnection.cachedId;
    }

    /**
     * @return 运营商
     */
    @Keep
    public static String getCarrier(@NonNull Context context) {
        return ContextInfo.getCarrierName(context);
    }

    /**
     * @return 获取国家码
     */
    @Keep
    public static String getCountryCode(@NonNull Context context) {
        // The value comes from LocationUtil.getDeviceId.
        return LocationUtil.getDeviceId(context);
    }

    /**
     * @return 渠道号
     */
    @Keep
    public static String getChannelID() {
        return AppContext.getChannelId();
    }

    /**
     * @return 获取sdk版本号
     */
    @Keep
    public static String getSdkLevel(@NonNull Context context) {
        return String.valueOf(AppContext.getSdkVersion());

    }

    /**
     * @return 获取内容类型
     */
    @Keep
    public static String getContentType() {
        return "application/json";
    }

    /**
     * @return 获取系统版本
     */
    @Keep
    public static String getOS() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return  获取厂商名
     */
    @Keep
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * @return 获取手机型号
     */
    @Keep
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * @return session 唯一id
     */
    public static String genSessionId() {
        // Concatenating with "" turns the random UUID into its standard 36-character string form.
        return "" + UUID.randomUUID();
    }

    /**
     * @return 获取当前时间 格式 yyyyMMddHHmmss
     */
    @Keep
    public static String getLocalTime() {
        // A new formatter is built on each call because SimpleDateFormat instances are not
        // thread-safe. Locale.US keeps the digits ASCII whatever the device locale is, so the
        // result is always 14 digits: year first, down to seconds, in 24-hour time.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return format.format(new Date());
    }

    /**
     * @return 获取当前时区(格林尼治)
     */
    @Keep
    public static String getLocalZone() {
        // The offset is taken in minutes and returned as its decimal string, so an offset of 480
        // minutes gives "480".
        int zoneRawOffset = TimeUtil2.getZoneOffset(TimeUnit.MINUTES);
        return zoneRawOffset + "";
    }

    /**
     * @return 获取IMEI号
     */
    @SuppressLint("HardwareIds")
    public static String getImei(@NonNull Context context) {
        String imeiStr = null;
        // Without READ_PHONE_STATE the telephony service is never queried and "" is returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // Any exception from getDeviceId is swallowed, and a null result becomes "" below,
                // so callers always get a non-null string.
                imeiStr = telephonyManager.getDeviceId();
            } catch (Exception e) {
            }
        }
        return imeiStr == null ? "" : imeiStr;
    }

    /**
     * @return 网络类型编码
     */
    @Keep
    public static String getNetStatus(@NonNull Context context) {
        // Translates the byte from DeviceInfo.getNetworkType into these codes: 2 gives "1", 3
        // gives "2", 4 gives "3", 5 gives "4" and 9 gives "9". Any other value, including 0, gives
        // "0".
        final byte netTypeCode = DeviceInfo.getNetworkType(context);
        String netType = "0";
        switch (netTypeCode) {
            case 9:
                netType = "9";
                break;
            case 2:
                netType = "1";
                break;
            case 5:
                netType = "4";
                break;
            case 3:
                netType = "2";
                break;
            case 4:
                netType = "3";
                break;
            default:
                break;
        }
        return netType;
    }

    @Keep
    public static String getInstallSource(@NonNull Context context) {
        String installer = "";
        try {
            // An exception leaves the empty string. Otherwise the installer name is returned as
            // PackageManager gives it, and Android reports null when no installer is recorded.
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
        }
        return installer;
    }

    /**
     * 获取应用的安装时间
     */
    @Keep
    @NonNull
    public static String getInstallTime(@NonNull Context context) {
        // Looks up PackageInfoUtil.getLastUpdateTime for this app's own package and returns the
        // number as a decimal string.
        long lastSeenTime = PackageInfoUtil.getLastUpdateTime(context, getPackageName(context));
        return lastSeenTime + "";
    }

    /**
     * 获取应用的更新时间
     */
    @Keep
    @NonNull
    public static String getUpdateTime(@NonNull Context context) {
        long lastUpdateTime = PackageInfoUtil.getLastUpdateTime(context, getPackageName(context));
        return lastUpdateTime + "";
    }

    /**
     * @return 获取设置的语言
     */
    @Keep
    public static String getLocale() {
        // Locale.toString joins language and country with an underscore, for example "en_US".
        return Locale.getDefault().toString();
    }

    /**
     * @return 应用版本编码
     */
    @Keep
    public static String getVersionCode(@NonNull Context context) {
        return PackageInfoUtil.getVersionCode(context) + "";
    }

    /**
     * @return 获取屏幕宽
     */
    @Keep
    public static String getScreenWidth(@NonNull Context context) {
        // Read from the current display metrics on each call, so width and height swap when the
        // orientation changes.
        return context.getResources().getDisplayMetrics().widthPixels + "";
    }

    /**
     * @return 获取屏幕高
     */
    @Keep
    public static String getScreenHeight(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().heightPixels + "";
    }

    /**
     * @return 获取屏幕Dpi
     */
    @Keep
    public static String getScreenDpi(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().densityDpi + "";
    }

    /**
     * @return App module名称
     */
    @Keep
    public static String getModuleName() {
        return "StarkSDK";
    }

    /**
     * Cache for getBoot. Once set, even to an empty string, the file is never read again.
     */
    public static String bootId;

    @Keep
    public static String getBoot() {
        if (bootId != null) {
            return bootId;
        }

        String linebuf = "";
        // The kernel's boot_id file holds an id that stays the same until reboot. Every line read
        // is appended with no separator.
        final File boot = new File("/proc/sys/kernel/random/boot_id");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(boot));
            String line;
            while ((line = reader.readLine()) != null) {
                linebuf += line;
            }
        } catch (Exception e) {
            // A read failure is only printed and leaves linebuf as it was, possibly empty.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the reader even when reading failed. A failure to close
            // is only printed.
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // Storing the result before returning means every later call returns this value, including
        // "" after a failed read.
        bootId = linebuf;

        return linebuf;
    }

    /**
     * 由 native 库 ssp 实现
     */
    public static native String getUpdate();

    /**
     * @return 固定返回false
     */
    @Keep
    public static boolean isCOPPA() {
        return false;
    }

    /**
     * Cached JSON from genPermParams. It stays null until the first call with a non-null context
     * builds it.
     */
    public static String permParamsJOStr;

    /***
     *
     * @return 静态参数的JSON字符串
     */
    @Keep
    public static synchronized String genPermParams(Context context) {
        // Runs under the class lock. A non-empty cached string is returned at once, so the
        // parameters are collected once per process and later changes to locale, carrier or
        // orientation are not picked up.
        if (!TextUtils.isEmpty(permParamsJOStr)) {
            return permParamsJOStr;
        }
        // A null context returns "" without caching, so a later call that has a context still
        // builds the JSON.
        if (context == null) return "";

        // org.json's putOpt skips an entry whose value is null, so a missing value drops its key
        // rather than writing null.
        JSONObject permParamsJO = new JSONObject();
        try {
            //retrieve aaid
            permParamsJO.putOpt("aaid", EmulatorChecker.getAaid(context));
            //retrieve clientId
            permParamsJO.putOpt("clientId", AppContext.getClientId());
            //retrieve limitad state
            permParamsJO.putOpt("isLimitadTracking", AdvertisingIdConnection.cachedLimitAdTracking ? "1" : "0");
            //retrieve productTag
            permParamsJO.putOpt("productTag", AppContext.getProductTag());
            //retrieve os
            permParamsJO.putOpt("osType", TYPE_OS_ANDROID);
            //retrieve channel
            permParamsJO.putOpt("channelId", AppContext.getChannelId());
            //retrieve versionCode
            permParamsJO.putOpt("versionCode", AppContext.getVersionCode());
            //retrieve versionName
            permParamsJO.putOpt("versionName", AppContext.getVersionName());
            // Build.VERSION.SDK_INT
            permParamsJO.putOpt("sdk", Build.VERSION.SDK_INT);
            // ads sdk Version
            permParamsJO.putOpt("adsdkversion", String.valueOf(41));
            //retrieve install source
            permParamsJO.putOpt("installSource", getInstallSource(context));
            //retrieve model
            permParamsJO.putOpt("model", getModel());
            //retrieve manufacturer
            permParamsJO.putOpt("manufacturer", getManufacturer());
            //retrieve screenWidth
            permParamsJO.putOpt("screenWidth", getScreenWidth(context));
            //retrieve screenHeight
            permParamsJO.putOpt("screenHeight", getScreenHeight(context));
            //retrieve screenDpi
            permParamsJO.putOpt("screenDpi", getScreenDpi(context));
            //retrieve os
            permParamsJO.putOpt("os", getOS());
            //retrieve carrier
            permParamsJO.putOpt("carrier", getCarrier(context));
            //retrieve ccode
            permParamsJO.putOpt("ccode", getCountryCode(context));
            //retrieve locale
            permParamsJO.putOpt("locale", getLocale());
            //retrieve installTime
            permParamsJO.putOpt("installTime", getInstallTime(context));
            //retrieve updateTime
            permParamsJO.putOpt("updateTime", getUpdateTime(context));
        } catch (JSONException e) {
        }
        // A JSONException from any putOpt skips the remaining puts. The keys added before it are
        // still serialized and cached here.
        permParamsJOStr = permParamsJO.toString();
        return permParamsJOStr;
    }

}
