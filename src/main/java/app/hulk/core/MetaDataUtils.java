/*
 * Reads one value from the app's manifest meta-data.
 */
package app.hulk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {

    /**
     * Returns the value's toString, so a numeric entry of 5 comes back as "5". A missing key, no
     * meta-data bundle or an unknown package all give "".
     */
    public static String getMetaData(Context context, String key) {

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

}
