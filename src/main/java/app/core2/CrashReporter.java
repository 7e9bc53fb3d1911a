/*
 * Configures and starts Bugly crash reporting with channel, version, process and client-id details
 * taken from AppContext.
 */
package app.core2;

import android.content.Context;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;

import app.core.AppContext;

public final class CrashReporter {
    public static final CrashReporter instance = new CrashReporter();

    public final void initBugly(Context context, String appId) {
        BuglyStrategy strategy = new BuglyStrategy();
        // The channel reported to Bugly is the app channel id with "bg" in front of it.
        strategy.setAppChannel("bg" + AppContext.getChannelId());
        strategy.setAppVersion(AppContext.getVersionName());
        // Only the main process uploads reports.
        strategy.setUploadProcess(AppContext.isMainProcess());
        strategy.setEnableCatchAnrTrace(false);
        // The client id is attached as custom user data before init, so reports carry it.
        CrashReport.putUserData(context, "xCid", AppContext.getClientId());
        Bugly.init(context, appId, false, strategy);
    }
}
