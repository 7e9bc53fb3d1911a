/*
 * Reads and writes a channel value in preferences under a key made from the package name and first
 * install time, computed once and cached in a static field.
 */
package app.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.device.PackageInfoUtil;

import app.common.prefs.PrefsHelper;

@SuppressLint("LongLogTag")
public class ChannelStore {
    public static String cachedKey;

    public static void saveValues(Context context, String channel, String sub$channel) {
        PrefsHelper.write(context, getStorageKey(context), "", channel);
        PrefsHelper.write(context, getStorageKey(context), "", sub$channel);
    }

    public static String readValue(Context context) {
        return PrefsHelper.read(context, getStorageKey(context), "", (String) null);
    }

    public static String getStorageKey(Context context) {
        // Rebuilt only while the cached key is null or empty; after that, every call returns it,
        // whatever Context is passed.
        if (TextUtils.isEmpty(cachedKey)) {
            cachedKey = context.getPackageName() + "" + PackageInfoUtil.getFirstInstallTime(context) + "";
        }
        return cachedKey;
    }

    public static String readKey(Context context) {
        return PrefsHelper.read(context, getStorageKey(context), "", (String) null);
    }
}
