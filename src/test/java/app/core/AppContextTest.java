/*
 * Initializes AppContext with the app's package and name resource, then checks that its version
 * name and code match what the package manager reports, that the test process counts as the main
 * one, and that the app name resolves to the string resource.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import com.fenvilor.video.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
    @Test
    public void answersThePackagesVersionAndProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, 34, "", false, "com.fenvilor.video", R.string.app_name, 0);
        PackageInfo info = app.getPackageManager().getPackageInfo("com.fenvilor.video", 0);

        assertEquals(info.versionName, AppContext.getVersionName());
        assertEquals(info.getLongVersionCode(), AppContext.getVersionCode());
        assertTrue(AppContext.isMainProcess());
        assertEquals(app.getString(R.string.app_name), AppContext.getAppName());
        // Two calls must give the same client id.
        assertEquals(AppContext.getClientId(), AppContext.getClientId());
    }
}
