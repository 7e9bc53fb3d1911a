/*
 * Reads the active network through ConnectivityManager, classifies it as one of the NETWORK_ byte
 * codes, lists network interfaces with their hardware addresses and reports the data partition's
 * size. The three network checks start from activeNetwork, which turns lookup failures into null.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Network state of the device and its network interfaces.
 */
public class DeviceInfo {

    public static final byte NETWORK_NONE = 0;
    public static final byte NETWORK_WIFI = 1;
    public static final byte NETWORK_MOBILE = 2;
    public static final byte NETWORK_OTHER = 3;

    public static NetworkInfo activeNetwork(Context context) {
        // Any exception from the lookup, such as a missing permission, gives null, which each
        // caller reads as no network.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Available and connected are separate NetworkInfo flags: a network can be available
        // before it is connected, which isNetworkConnected would reject.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static byte getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as NETWORK_NONE; a connected Ethernet
        // network, neither Wi-Fi nor mobile, gives NETWORK_OTHER (3).
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_OTHER;
        }
    }

    /** The device's network interfaces with their hardware address (hex, ':'-separated). */
    public static ArrayList<NetInterface> getNetInterfaces() {
        ArrayList<NetInterface> list = new ArrayList<>();
        try {
            // If getNetworkInterfaces returns null, Collections.list throws and the catch returns
            // an empty list; an exception midway keeps the interfaces already added.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hw = ni.getHardwareAddress();
                // Interfaces without a hardware address are left out of the list.
                if (hw == null || hw.length == 0) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : hw) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    // %02x prints a byte as two lowercase hex digits even when it is negative, so
                    // bytes 0x0a and 0xff give "0a:ff".
                    mac.append(String.format("%02x", b));
                }
                list.add(new NetInterface(ni.getName(), mac.toString(), ni.isUp()));
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    public static class NetInterface {
        public final String name;
        public final String mac;
        public final boolean up;

        public NetInterface(String name, String mac, boolean up) {
            this.name = name;
            this.mac = mac;
            this.up = up;
        }
    }

    /** Size of the data partition in bytes. */
    public static long getTotalStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /** Free bytes of the data partition. */
    public static long getFreeStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}
