/*
 * Wraps Android system services behind one held Context. The constructor fetches the notification
 * service once and keeps it, while the connectivity and telephony services are looked up again on
 * every call. Its methods report the clock time, the active network and mobile roaming, and cancel
 * posted notifications.
 */
package app.download;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class DeviceHelper {
    public Context context;


    public NotificationManager notificationManager; // Android system notification bar manager

    /**
     * Keeps the given context
     */
    public DeviceHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);// Get system notification bar service
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * The networkType argument is not read. The result is whichever network is currently active,
     * or null when the connectivity service is unavailable or no network is active.
     */
    public NetworkInfo getActiveNetworkInfo(int networkType) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null)
            return null;
        return connManager.getActiveNetworkInfo();
    }

    /**
     * The id is narrowed to int, so only its low 32 bits reach the notification manager. For
     * example, 4294967297 cancels notification 1.
     */
    public void cancelNotification(long id) {
        notificationManager.cancel((int) id);

    }

    public boolean isWifiRoaming() {

        boolean isWifiRoaming = false;
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null)
            return false;
        android.net.NetworkInfo network = conn.getActiveNetworkInfo();

        // This is true only when the active network is of mobile type, so on Wi-Fi or with no
        // network the roaming state is never queried and the result stays false.
        boolean isMobile = (network != null && network.getType() == ConnectivityManager.TYPE_MOBILE);
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // isNetworkRoaming() determines if it is currently in a roaming state
        if (isMobile && telephonyManager.isNetworkRoaming()) {
            isWifiRoaming = true;
        }
        return isWifiRoaming;
    }

    public Long getLastDownloadId() {
        return DownloadManager2.getMaxBytes(context);
    }
}
