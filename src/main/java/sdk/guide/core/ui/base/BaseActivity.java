/*
 * Routes finish through the overridable onFinish, so subclasses can run work or hold off before
 * the screen closes. When startOpen launches the app it sets a flag; the next onResume, when the
 * user comes back, clears the flag and calls onAppOpenFinished once.
 */
package sdk.guide.core.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import com.galmera.hulkadguidesdk.withdraw.internal.LocalStorage;
import com.galmera.hulkadguidesdk.withdraw.internal.LocalStorage.Record;

import java.io.File;

import sdk.guide.core.util.ActivityLauncher;

/**
 * Base of the withdraw ad-link screens: every finish goes through onFinish, and a screen can hand
 * its record's APK to the installer or open its app; coming back from the opened app calls
 * onAppOpenFinished.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Request code under which the installer's result comes back to onActivityResult.
     */
    static final int REQUEST_INSTALL = 1001;

    private boolean appOpened;

    @Override
    public void finish() {
        onFinish();
    }

    public void onFinish() {
        super.finish();
    }

    public void startInstall(Record record) {
        String path = record.getAppFilePath();
        // A null or empty path starts nothing, and the false result from installApk is ignored.
        if (path != null && !path.isEmpty()) {
            ActivityLauncher.installApk(this, new File(path), REQUEST_INSTALL);
        }
    }

    /** Opens the record's app; the ad-link flow is then complete. */
    public void startOpen(Record record) {
        // Only a successful launch marks the record COMPLETE, stores it and arms the onResume
        // callback.
        if (ActivityLauncher.launchApp(this, record.getPackageName())) {
            record.setState(LocalStorage.State.COMPLETE);
            LocalStorage.INSTANCE.addRecord(record);
            appOpened = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appOpened) {
            appOpened = false;
            onAppOpenFinished();
        }
    }

    public void onAppOpenFinished() {
        finish();
    }
}
