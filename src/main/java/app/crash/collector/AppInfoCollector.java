/*
 * Writes the package name, version name and code, and first install time into the report's
 * app_info entry.
 */
package app.crash.collector;

import android.app.Application;
import android.content.pm.PackageInfo;

import app.crash.CrashCallback;
import app.crash.CrashReport;

/** The app: package, version and install time. */
public class AppInfoCollector extends CrashCallback {
    private final Application app;

    public AppInfoCollector(Application app) {
        this.app = app;
    }

    @Override
    public void handleCrash(CrashReport report, Thread thread, Throwable throwable) {
        // If the package lookup throws, the entry holds only the package name, so app_info is
        // still written.
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            report.getContentStore().writeString("app_info", "package=" + info.packageName + "\nversion="
                    + info.versionName + " (" + info.versionCode + ")\nfirst_install=" + info.firstInstallTime);
        } catch (Exception e) {
            report.getContentStore().writeString("app_info", "package=" + app.getPackageName());
        }
    }
}
