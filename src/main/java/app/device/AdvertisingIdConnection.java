/*
 * Gets the advertising ID and limit-ad-tracking flag into static fields that every instance
 * shares. fetchAdvertisingId first tries the reflective lookup in AdvertisingInfo. If that fails
 * or gives an empty ID, it binds the Play services ad ID service, and onServiceConnected reads
 * both values with raw Binder transactions and then unbinds. Any non-empty cachedId stops later
 * fetches, including "N/A" or "Error" set when binding is not possible.
 */
package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

/**
 * 获取广告 ID：
 * 1. 先通过反射调用 AdvertisingIdClient#getAdvertisingIdInfo 获取
 * 2. 获取失败时绑定广告 ID 服务，在 onServiceConnected 中通过 Binder/Parcel 直接读取
 */
public class AdvertisingIdConnection implements ServiceConnection {

    public final Context context;

    public volatile IBinder binder;
    public static String cachedId;
    public static boolean cachedLimitAdTracking;

    public AdvertisingIdConnection(Context context) {
        this.context = context;
    }

    /**
     * 检测指定包名的应用是否已启用（未安装时返回 false）
     * @param context
     * @param targetPackageName
     * @return
     */
    public final boolean isPackageEnabled(Context context, String targetPackageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getApplicationInfo throws when the package is not installed; that and any other
            // failure are reported as false.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(targetPackageName, 0);
            return applicationInfo.enabled;
        } catch (Exception e) {
            return false;
        }
    }


    public boolean isLimitAdTrackingEnabled() {
        if (binder != null) {
            Parcel in = Parcel.obtain(); // 用于存放调用参数
            Parcel out = Parcel.obtain(); // 用于存放返回结果
            try {
                // The interface token must come first for the remote side to accept the call, and
                // the reply's exception header is read before the int result.
                in.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                in.writeInt(1);
                // IBinder.transact(对应接口功能,入参,返回结果,一般为0)
                binder.transact(2, in, out, 0);
                // 有异常则抛出异常
                out.readException();
                // Any non-zero int means tracking is limited; any failure in the transaction also
                // yields false.
                return out.readInt() != 0;
            } catch (Exception e) {
                return false;
            } finally {
                out.recycle();
                in.recycle();
            }
        }
        return false;
    }

    /**
     * 启动一个服务（即广告 ID 服务）
     */
    public final void bindAdService() {
        // Binds only when the store package is installed and the Play services package is enabled.
        // Otherwise the ID is set to "N/A", so fetchAdvertisingId will not retry.
        if (PackageInfoUtil.isInstalled(context, "com.android.vending")
                && isPackageEnabled(context, "com.google.android.gms")) {
            Intent adService = new Intent("com.google.android.gms.ads.identifier.service.START");
            adService.setPackage("com.google.android.gms");
            try {
                // Bound through the application context, which unbindAdService must also use; the
                // results arrive later in onServiceConnected.
                context.getApplicationContext().bindService(adService, this, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                cachedId = "Error";
            }
        } else {
            cachedId = "N/A";
        }
    }

    /**
     * 尚未缓存广告 ID 时，先通过反射获取；获取不到则绑定广告 ID 服务
     */
    public void fetchAdvertisingId() {
        if (!TextUtils.isEmpty(cachedId)) {
            return;
        }
        AdvertisingInfo advertisingInfo = new AdvertisingInfo();
        if (advertisingInfo.fetchAdvertisingInfo(context)) {
            this.cachedId = advertisingInfo.advertisingId;
            this.cachedLimitAdTracking = advertisingInfo.limitAdTracking;
            // Reflection can succeed yet give a null or empty ID, and the service is then tried as
            // a fallback.
            if (TextUtils.isEmpty(cachedId)) {
                bindAdService();
            }
        } else {
            bindAdService();
        }
    }

    /**
     * 解除上述启动的服务（即广告 ID 服务）
     */
    public final void unbindAdService() {
        try {
            // unbindService throws when this connection is not bound; the exception is ignored, so
            // a repeated unbind is harmless.
            context.getApplicationContext().unbindService(this);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 连接上广告 ID 服务后
     * @param name
     * @param service
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.binder = service;

        // 获取广告 ID
        cachedId = getId();

        // 获取限制跟踪广告
        cachedLimitAdTracking = isLimitAdTrackingEnabled();

        // 解绑
        unbindAdService();
    }

    /**
     * 连接中断
     * @param name
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.binder = null;
    }

    public String getId() {
        if (this.binder != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                // 写预先约定好的标识符，确保与远程服务是匹配的
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // 事务码 1：获取广告 ID
                binder.transact(1, data, reply, 0);
                // 有可能远程服务出问题，返回给我们一个异常
                reply.readException();
                // The reply holds the exception header and then the ID string. Any failure returns
                // null, which leaves cachedId empty so a later fetch tries again.
                id = reply.readString();
            } catch (Exception e) {
                return null;
            } finally {
                try {
                    reply.recycle();
                    data.recycle();
                } catch (Exception e2) {
                }
            }
            return id;
        }
        return null;
    }
}
