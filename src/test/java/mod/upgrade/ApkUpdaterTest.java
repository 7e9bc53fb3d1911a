/*
 * Tests the updater end to end against UpdateServer. setUp serves the update host through a cloud
 * file, resets DownloadManager2's shared instance, marks the app debuggable and reports a
 * connected Wi-Fi network. newerVersionIsDownloaded publishes a build one above the installed
 * version and follows it from ApkUpdater.init through the scheduled job and DownloadService to the
 * saved file and the provider's row; sameVersionDoesNothing publishes the installed version and
 * checks that nothing is scheduled or recorded. queryStatus reads the download row through
 * DownloadProvider.
 */
package mod.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.apollo.downloadlibrary.DownloadJobService;
import com.apollo.downloadlibrary.DownloadService;
import com.fenvilor.video.ApkUpdateConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.download.DownloadManager2;
import app.download.DownloadProvider;
import server.update.UpdateServer;
import testing.CloudFiles;

/** The updater started as App starts it, against the update server stand-in, on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdaterTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    private final UpdateServer updateServer = new UpdateServer();
    /**
     * The bytes the server offers, compared with the saved file at the end.
     */
    private final byte[] apk = "PK\3\4 newer build".getBytes();

    @Before
    public void setUp() throws Exception {
        updateServer.start();
        cloud.server.putFile("apk_update.prop", "host=" + updateServer.url() + "\n");
        cloud.fetch("apk_update.prop");
        // Reset to null before each test.
        DownloadManager2.instance = null;
        cloud.app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ConnectivityManager connectivity = (ConnectivityManager) cloud.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected one of type Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        updateServer.stop();
    }

    private int installedVersion() throws Exception {
        // The installed version code as an int, the baseline each published version is set
        // against.
        return (int) cloud.app.getPackageManager().getPackageInfo(cloud.app.getPackageName(), 0).getLongVersionCode();
    }

    @Test
    public void newerVersionIsDownloaded() throws Exception {
        // Installed version + 1 makes the offer newer than the app.
        updateServer.publish(cloud.app.getPackageName(), installedVersion() + 1, "2.0", apk);
        ApkUpdater.init(cloud.app, new ApkUpdateConfig());
        JobScheduler jobs = (JobScheduler) cloud.app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Polls until the job with this id is pending, since init does not schedule it before
        // returning.
        CloudFiles.waitFor(() -> jobs.getPendingJob(2097187) != null);
        // The update's download is visible in the notification bar (visibility 2), so DownloadManager2
        // schedules its job; the job starts the service with the job's extras.
        JobInfo job = jobs.getPendingJob(2097187);
        assertEquals(DownloadJobService.class.getName(), job.getService().getClassName());
        // The test starts DownloadService itself with the force_retry extra the pending job
        // carries.
        Intent start = new Intent(cloud.app, DownloadService.class).putExtra("force_retry", job.getExtras().getBoolean("force_retry"));
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // The file is expected in the config's download dir, named package_version.apk with the
        // published version.
        File saved = new File(new ApkUpdateConfig().createConfig().getNeptuneDownloadDir(cloud.app),
                cloud.app.getPackageName() + "_" + (installedVersion() + 1) + ".apk");
        // Waits for the full length and status 200 together, so a partly written file does not
        // pass.
        CloudFiles.waitFor(() -> saved.length() == apk.length && queryStatus() == 200);

        assertEquals(200, queryStatus());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void sameVersionDoesNothing() throws Exception {
        updateServer.publish(cloud.app.getPackageName(), installedVersion(), "1.0", apk);

        // check gives -1 for an offer with the installed version.
        assertEquals(-1, ApkUpdater.check(cloud.app, new ApkUpdateConfig()));
        JobScheduler jobs = (JobScheduler) cloud.app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNull(jobs.getPendingJob(2097187));
        // -1 from queryStatus means no download row exists.
        assertEquals(-1, queryStatus());
    }

    /** The raw status of the only download row, -1 without one. */
    private int queryStatus() {
        try (Cursor cursor = cloud.app.getContentResolver().query(DownloadProvider.getAllDownloadsUri(cloud.app), null, null, null, null)) {
            // Reads only the first row; with no rows moveToFirst is false and -1 comes back.
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("status")) : -1;
        }
    }
}
