/*
 * Caches, per package name, whether the package is installed and enabled, querying PackageManager
 * at most once per name. Entries are never removed, so later installs, removals or enable changes
 * are not seen. isInstall depends on loadEnabled having filled the installed map first.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 包是否存在的缓存
 */
@Deprecated
public class PackageEnabledCache {

    public static Map<String, Boolean> installedCache = new HashMap<String, Boolean>(100);
    public static Map<String, Boolean> enabledCache = new HashMap<String, Boolean>(100);

    static {
        new HashMap<String, Boolean>(100);
    }

    public static boolean isInstall(Context context, String packageName) {
        PackageEnabledCache.loadEnabled(context, packageName);

        Boolean installed = installedCache.get(packageName);
        if (installed == null) {
            return false;
        }else {
            return installed;
        }
    }

    public static boolean loadEnabled(Context context, String packageName) {
        // On the first lookup, success records installed as true plus the real enabled flag. Any
        // Throwable, including the not-found exception, records false in both maps.
        if (!installedCache.containsKey(packageName)) {
            try {
                ApplicationInfo applicationInfo = context.getApplicationContext().getPackageManager()
                        .getApplicationInfo(packageName, 0);
                installedCache.put(packageName, true);
                enabledCache.put(packageName, applicationInfo.enabled);
                return applicationInfo.enabled;
            } catch (Throwable e) {
                installedCache.put(packageName, false);
                enabledCache.put(packageName, false);
                return false;
            }
        } else {
            //已经做过的获取行为了
            Boolean installed = installedCache.get(packageName);
            Boolean enabled = enabledCache.get(packageName);


            // Cached lookups return true only when both entries are present and true, so an
            // installed but disabled package gives false.
            if (installed == null || !installed || enabled == null || !enabled) {
                return false;
            } else {
                return true;
            }
        }
    }
}
