/*
 * Static helpers for the SDK: unit and size formatting, orientation and network-type codes, and
 * screen size. Device identifiers include the Android ID, Wi-Fi IP and wlan0 MAC, plus MD5 hashes
 * of the MAC and IMEI. Further helpers give MIME lookup by URL extension and the package name of
 * an APK file. Some results are cached in public static fields (widthPixels, heightPixels,
 * ANDROID_ID) that other code can read directly, and md5 serves both hashing helpers.
 */
package org.lorvaria.ssplib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import app.core.AppContext;
import app.device.DeviceInfo;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

import org.lorvaria.ssplib.net.ParamHelper;

public class Util {


    public static int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before the cast truncates; for example 10 dip at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dip * scale + 0.5f);
    }

    /*==========================下载进度辅助方法==========================*/
    /*============================start================================*/

    /**
     * 下载进度转换
     *
     * @param downloadSize
     * @return
     */
    public static String getDownloadProgressT(long downloadSize) {
        // Zero returns a bare "0" with no unit, while 1 to 1023 get "B", e.g. 500 gives "500B".
        if (downloadSize == 0)
            return "0";

        if (downloadSize < 1024) {
            return downloadSize + "B";
        } else if (downloadSize < 1024 * 1024) {
            // Thresholds are powers of 1024, and mSizeFormat keeps at most one fraction digit, so
            // 1536 gives "1.5KB" and 1048576 gives "1MB".
            return mSizeFormat.format(downloadSize / 1024.0f) + "KB";
        } else if (downloadSize < 1024 * 1024 * 1024) {
            return mSizeFormat.format(downloadSize / 1024.0f / 1024.0f) + "MB";
        } else {
            return mSizeFormat.format(downloadSize / 1024.0f / 1024.0f / 1024.0f) + "GB";
        }
    }

    public static int getConfigurationOrientation(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Returns 1 for landscape and 0 for any other orientation, including an undefined one.
            return 1;
        }
        return 0;
    }

    /**
     * The static block below sets the one-digit limit before any call; the format follows the
     * default locale, so the decimal separator may be a comma.
     */
    public static NumberFormat mSizeFormat = NumberFormat.getInstance();

    static {
        mSizeFormat.setMaximumFractionDigits(1);
    }
    /*==========================下载进度辅助方法==========================*/
    /*============================end================================*/


    public static String getNetType() {
        // Network type codes as reported by DeviceInfo
        switch (DeviceInfo.getNetworkType(AppContext.getContext())) {
            // Codes from DeviceInfo.getNetworkType are mapped as they come, and any code not
            // listed falls through to "UNKNOWN".
            case 8:
            case 9:
                return "WIFI";
            case 3:
                return "3G";
            case 4:
                return "4G";
            case 2:
                return "2G";
            case -2:
                return "5G";
        }
        return "UNKNOWN";
    }

    /**
     * 通过METRICS的相关信息的信息
     * @param context
     */
    public static void getDisplayMetrics(Context context) {
        if (null == context)
            return;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Results go into the static fields below, which stay 0 when context is null.
        widthPixels = windowManager.getDefaultDisplay().getWidth();
        heightPixels = windowManager.getDefaultDisplay().getHeight();
    }

    static public int widthPixels = 0, heightPixels = 0;


    public static String ANDROID_ID = "";

    public static String getAndroidId(Context context) {
        // Only a non-empty result is kept, so an empty or null lookup is retried on the next call.
        if(TextUtils.isEmpty(ANDROID_ID)){
            ANDROID_ID = Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        }
        return ANDROID_ID;
    }

    public static String getIp() {
        try {
            String ipaddress="";
            WifiManager mWifiManager =
                    (WifiManager) AppContext.getAppContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo  mwifiInfo = mWifiManager.getConnectionInfo();
            int ipAddress = mwifiInfo.getIpAddress();
            ipaddress = ( ipAddress & 0xFF) + "." +
                    ((ipAddress >> 8 ) & 0xFF) + "." +
                    ((ipAddress >> 16 ) & 0xFF) + "." +
                    ( ipAddress >> 24 & 0xFF) ;

            return ipaddress;
        } catch (Exception e) {
            return "";
        }

    }

    public static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is read; if none exists, the loop ends and the
                // placeholder below is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res ;
                res = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, and the trailing
                    // colon is removed below.
                    res.append(String.format("%02X:",b));
                }

                if (res.length() > 0) {
                    res.deleteCharAt(res.length() - 1);
                }

                return res.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This placeholder is returned when no wlan0 exists or the lookup throws, while a wlan0
        // without a hardware address returns "" instead.
        return "02:00:00:00:00:00";
    }

    /**
     * md5生成
     * @param content
     * @return
     */
    public static String md5(String content) {
        if(TextUtils.isEmpty(content)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Each byte is masked to 0..255 and zero-padded, so a successful digest yields 32
            // lowercase hex characters.
            byte[] bs = md5.digest(content.getBytes());
            int length = bs.length;
            for (int i=0; i < length;i++) {
                String s = Integer.toHexString(0xff & bs[i]);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                result.append(s);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 获取md5后的mac地址
     * @return
     */
    public static String getMacFromHardwareForMD5(){
        String mac = getMacFromHardware();
        // Colons are removed before hashing, so the placeholder MAC is hashed as "020000000000",
        // and an empty MAC makes md5 return "".
        mac = mac.replace(":","");
        return md5(mac);
    }

    /**
     * 获取IMEI的MD5
     * @param context
     * @return
     */
    public static String getIMEIForMD5(Context context){
        String IMEI=ParamHelper.getImei(context);
        // An empty IMEI returns "" rather than the hash of an empty string.
        if(!TextUtils.isEmpty(IMEI)){
            return Util.md5(IMEI);
        }
        return "";
    }


    public static String getMimeType(String url) {
        String type = null;
        // The type comes only from the URL's extension, so the result is null when the extension
        // is unknown.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(extension);
        return type;
    }

    /**
     * 获取apk包名
     * @param context
     * @param path
     * @return
     */
    public static String getPackageNameFromFilePath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the package name from the archive file itself; a null result or any exception
            // gives "".
            PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return info.packageName;
            }
        } catch (Exception e) {

        }
        return "";
    }
}
