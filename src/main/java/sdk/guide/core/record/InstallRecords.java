/*
 * Keeps two string sets in private preferences, one for installed packages and one for opened
 * ones; markInstalled and markOpened add to them, and getOpenedPackages reads the opened set.
 */
package sdk.guide.core.record;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages that the guide saw installed and those whose open reward was claimed.
 */
public final class InstallRecords {
    private static final String PREFS = "ad_guide_install_records";
    private static final String INSTALLED = "installed";
    private static final String OPENED = "opened";

    private InstallRecords() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void add(Context context, String key, String packageName) {
        // The set returned by getStringSet must not be modified, so it is copied before the add;
        // adding a package that is already present leaves the set unchanged.
        Set<String> set = new HashSet<>(prefs(context).getStringSet(key, new HashSet<>()));
        set.add(packageName);
        prefs(context).edit().putStringSet(key, set).apply();
    }

    public static Set<String> getOpenedPackages(Context context) {
        // Returns a copy, so callers may change it without touching the stored set.
        return new HashSet<>(prefs(context).getStringSet(OPENED, new HashSet<>()));
    }

    public static void markOpened(Context context, String packageName) {
        add(context, OPENED, packageName);
    }

    public static void markInstalled(Context context, String packageName) {
        add(context, INSTALLED, packageName);
    }
}
