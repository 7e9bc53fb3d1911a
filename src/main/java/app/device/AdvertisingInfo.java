/*
 * Reads the advertising ID and limit-ad-tracking flag by reflectively calling
 * AdvertisingIdClient.getAdvertisingIdInfo and the returned Info's getters; when the class or a
 * method is missing, the failure is caught and reported as false.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class AdvertisingInfo {

    public String advertisingId = null;
    public boolean limitAdTracking = false;

    public boolean fetchAdvertisingInfo(Context context) {
        // A non-empty ID returns true without a new lookup, while null or "" triggers one.
        if (TextUtils.isEmpty(advertisingId)) {
            Class<?> cls;
            Object info;
            try {
                /**
                 * 通过反射调用 AdvertisingIdClient.getAdvertisingIdInfo(Context) 获取 Info 对象，
                 * 再调用 Info 的 getId 和 isLimitAdTrackingEnabled 方法获取结果
                 */
                cls = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                Method getAdvertisingInfo = cls.getMethod("getAdvertisingIdInfo", Context.class);
                // The method is static, so the receiver passed is null.
                info = getAdvertisingInfo.invoke(null, context);
                Class<?> infoCls = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");

                // 获取 getId 方法
                Method getId = infoCls.getMethod("getId");

                Method isLimitAdTrackingEnabled = infoCls.getMethod("isLimitAdTrackingEnabled");

                // 调用上述方法，获取结果
                advertisingId = (String) getId.invoke(info);
                // A null Boolean throws on unboxing and lands in the catch. A null ID does not, so
                // true can come back with an empty ID.
                limitAdTracking = (Boolean) isLimitAdTrackingEnabled.invoke(info);
            } catch (Exception e) {
                // Failure sets the ID to "" and returns false, so the next call tries again.
                this.advertisingId = "";
                return false;
            }
        }
        return true;
    }
}
