/*
 * Robolectric tests that enqueue downloads through DownloadManager2 against an HTTP server on a
 * loopback port. Each test runs the download service by hand and polls until a listener event
 * appears. A Recorder appends completed, waiting and failed to a shared list that the tests wait
 * on and check. The server paths cover four cases: a whole file, one that always answers 503 with
 * Retry-After, one that answers 200 only on its first request, and an m3u8 playlist of three
 * pieces.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.apollo.downloadlibrary.DownloadService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.model.DownloadInfo;

/** Downloads enqueued through DownloadManager2 and run by the download service from a local file server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {
    private HttpServer server;
    private Application app;
    /**
     * These count requests to the broken and flaky paths, so tests can assert how many tries were
     * made.
     */
    private final AtomicInteger brokenRequests = new AtomicInteger();
    private final AtomicInteger flakyRequests = new AtomicInteger();
    private final List<String> events = new ArrayList<>();
    /**
     * Holds 200 000 random bytes. setUp fills them from a Random seeded with 7, so every run
     * serves the same body.
     */
    private final byte[] body = new byte[200_000];
    /**
     * The three ts pieces. Joined in order they give the expected merged file.
     */
    private final byte[][] pieces = {"piece-zero|".getBytes(), "piece-one|".getBytes(), "piece-two".getBytes()};

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the singleton so the manager is rebuilt with this test's application.
        DownloadManager2.instance = null;
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected wifi network for the download code to see.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new Random(7).nextBytes(body);
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", ex -> send(ex, 200, body));
        server.createContext("/broken.apk", ex -> {
            brokenRequests.incrementAndGet();
            // A Retry-After of 1 keeps each retry wait short.
            ex.getResponseHeaders().add("Retry-After", "1");
            send(ex, 503, new byte[0]);
        });
        server.createContext("/flaky.apk", ex -> {
            // getAndIncrement lets only the very first request get the body. Every later request
            // gets an empty 503.
            boolean first = flakyRequests.getAndIncrement() == 0;
            send(ex, first ? 200 : 503, first ? body : new byte[0]);
        });
        // The segment lengths add up to 2.5 + 3.0 + 1.5 = 7 seconds, which the m3u8 test expects
        // as video_duration "0:07".
        server.createContext("/video/list.m3u8", ex -> send(ex, 200,
                "#EXTM3U\n#EXTINF:2.5,\np0.ts\n#EXTINF:3.0,\np1.ts\n#EXTINF:1.5,\np2.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8)));
        for (int i = 0; i < pieces.length; i++) {
            // Copied into a local so each handler captures its own piece.
            byte[] piece = pieces[i];
            server.createContext("/video/p" + i + ".ts", ex -> send(ex, 200, piece));
        }
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void send(com.sun.net.httpserver.HttpExchange ex, int code, byte[] data) throws java.io.IOException {
        // An empty body is sent with length -1, which the JDK server treats as no body. Otherwise
        // the exact length is declared.
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Enqueues as ADL does, with a listener, and runs the service that the provider's insert asked for. */
    private long enqueue(String path, String name) {
        DownloadManager2 manager = DownloadManager2.getInstance(app);
        DownloadManager2.DownloadRequest request = new DownloadManager2.DownloadRequest(Uri.parse(url(path)));
        request.setDestinationDir(new File(app.getFilesDir(), "dl").getAbsolutePath(), name);
        request.listener = new Recorder();
        long id = manager.enqueue(request);
        // The provider's insert asked for the service to start. The test takes that intent from
        // the shadow app and runs create and onStartCommand itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        return id;
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 15 s of wall time, idling the main looper between checks so that
        // callbacks posted there run. A final idle flushes what arrived at the end. A timeout does
        // not fail here; the test's own assertions do.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int publicStatus(long id) {
        try (Cursor cursor = DownloadManager2.getInstance(app).query(new DownloadManager2.DownloadQuery().withIds(id))) {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(cursor.getColumnIndex("status"));
        }
    }

    @Test
    public void downloadIsSavedWholeAndReportedDone() throws Exception {
        long id = enqueue("/app.apk", "app.apk");
        waitFor(() -> events.contains("completed"));

        assertTrue(events.contains("completed"));
        assertArrayEquals(body, Files.readAllBytes(new File(app.getFilesDir(), "dl/app.apk").toPath()));
        // 8 and 16 are the values of android.app.DownloadManager's STATUS_SUCCESSFUL and
        // STATUS_FAILED.
        assertEquals(8, publicStatus(id));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The completion notification is looked up under the download id, cast to int.
        Notification done = shadowOf(notifications).getNotification((int) id);
        assertEquals(app.getString(com.fenvilor.video.R.string.notification_download_complete), done.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void brokenDownloadIsRetriedThenReportedFailed() throws Exception {
        long id = enqueue("/broken.apk", "broken.apk");
        waitFor(() -> events.contains("failed"));

        // Three requests reach the broken path before failed is reported, and a waiting event is
        // seen along the way.
        assertEquals(3, brokenRequests.get());
        assertTrue(events.contains("waiting"));
        assertTrue(events.contains("failed"));
        assertEquals(16, publicStatus(id));
    }

    @Test
    public void aServerThatKeepsRefusingTheBodyIsRetriedOnlyUpToTheWakeupCount() throws Exception {
        enqueue("/flaky.apk", "flaky.apk");
        // Stops at whichever event comes first. The test then requires waiting, and a request
        // count of two plus defaultWakeupCount.
        waitFor(() -> events.contains("waiting") || events.contains("failed"));

        assertTrue(events.contains("waiting"));
        assertEquals(2 + DownloadConfig.defaultWakeupCount, flakyRequests.get()); // the size request, then a try and its retries
    }

    @Test
    public void m3u8IsFetchedPieceByPieceAndMerged() throws Exception {
        long id = enqueue("/video/list.m3u8", "list.m3u8");
        waitFor(() -> events.contains("completed"));

        // The merged file goes into a folder named after the playlist, inside the chosen
        // directory, and keeps the playlist's file name.
        File merged = new File(app.getFilesDir(), "dl/list/list.m3u8");
        assertEquals("piece-zero|piece-one|piece-two", new String(Files.readAllBytes(merged.toPath()), StandardCharsets.UTF_8));
        assertEquals(8, publicStatus(id));
        // video_duration is read through the provider's all-downloads URI, filtered by this
        // download's _id.
        try (Cursor cursor = app.getContentResolver().query(DownloadProvider.getAllDownloadsUri(app), null, "_id=" + id, null, null)) {
            cursor.moveToFirst();
            assertEquals("0:07", cursor.getString(cursor.getColumnIndex("video_duration")));
        }
    }

    /**
     * Records only waiting, failed and completed. Every other callback does nothing.
     */
    private class Recorder implements DownloadListener2 {
        public void onTaskCreated(long id) { }
        public void onTaskStarted(long id) { }
        public void onTaskWaiting(DownloadInfo task) { events.add("waiting"); }
        public void onTaskPending(long id) { }
        public void onTaskProgress(DownloadInfo task) { }
        public void onTaskPaused(DownloadInfo task) { }
        public void onTaskCancelled(DownloadInfo task) { }
        public void onTaskFailed(DownloadInfo task) { events.add("failed"); }
        public void onTaskCompleted(DownloadInfo task) { events.add("completed"); }
    }
}
