/*
 * Passes cloud-sync results between components as broadcasts limited to this package, and lists
 * stored file entries. sendResultCode puts a result code, an HTTP status and a success flag on an
 * intent, and parseResult reads them back into a NetworkResult. registerUpdateCallback asks
 * CloudManager to refresh, waits for one such broadcast, unregisters itself and hands the parsed
 * result to the callback through TaskExecutor. sendResult sends a separate update broadcast
 * carrying the sync state's name and counters.
 */
package remote.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.core.ExperimentStorage;
import app.core.FileEntry;
import app.net.request.NetworkResult;
import cloud.sync.CloudManager;
import cloud.sync.state.SyncState;
import task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@Deprecated
public class ConfigBroadcasts {

    @WorkerThread
    public static List<CloudFileInfo> getCloudFiles(Context context) {
        List<CloudFileInfo> cloudFiles = new ArrayList<>();

        // A null entry list gives an empty list, never null. Each entry is wrapped without being
        // copied.
        List<FileEntry> entries = ExperimentStorage.getEntries();
        if (entries != null) {
            for (FileEntry record : entries) {
                CloudFileInfo info = new CloudFileInfo(record);
                cloudFiles.add(info);
            }
        }
        return cloudFiles;
    }

    public static final String ACTION_UPDATE = "FFFRxXNctQmADPKr.LMyPJTAZtINiT";

    public static void registerUpdateCallback(Context context, final ResultCallback callback) {
        CloudManager.broadcastRefresh(context);

        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, final Intent intent) {
                // Unregistering first makes the receiver handle only one broadcast. Parsing and
                // the callback run inside a Callable given to TaskExecutor.
                context.unregisterReceiver(this);
                TaskExecutor.execute(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        NetworkResult result = parseResult(intent);
                        callback.onResult(result);
                        return null;
                    }
                });
            }

        };

        // The same action string that sendResultCode broadcasts, so this receiver gets that
        // result.
        String action = "VFJffxoaagK";
        context.registerReceiver(receiver, new IntentFilter(action));
    }

    public static void sendResult(Context context, SyncState state, int count, boolean result, int code, long delay) {
        String action = ACTION_UPDATE;
        Intent intent = new Intent(action);
        intent.putExtra("extra_s", result);
        // A null state or state.info throws here, before anything is sent.
        intent.putExtra("extra_m", state.info.name);
        intent.putExtra("extra_c", count);
        intent.putExtra("extra_e", code);
        intent.putExtra("extra_d", delay);
        // setPackage restricts delivery to receivers in this app. Any failure while sending is
        // swallowed.
        intent.setPackage(context.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (Throwable throwable) { }
    }

    public static void sendResultCode(Context context, @NonNull NetworkResult<Integer> result) {
        String action = "VFJffxoaagK";
        Intent intent = new Intent(action);
        intent.putExtra("z_e_c", result.code);
        intent.putExtra("h_c", result.httpStatus);

        // r is true only when data is non-null and at least 0, so null data is reported as a
        // failure.
        intent.putExtra("r", result.data != null && result.data >= 0);
        intent.setPackage(context.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (Throwable throwable) { }
    }

    public static void sendEvent(Context context, String event) {
        // Builds and sends the broadcast entirely through CloudManager.
        CloudManager.broadcastWithName(context, event);
    }

    public interface ResultCallback {
        void onResult(NetworkResult result);
    }

    @NonNull
@SuppressWarnings("rawtypes")
    public static NetworkResult parseResult(Intent intent) {
        // Missing extras fall back to -1 for both codes and false for the flag, so an intent not
        // built by sendResultCode parses as a failure.
        int code = intent.getIntExtra("z_e_c", -1);
        int httpStatus = intent.getIntExtra("h_c", -1);
        boolean result = intent.getBooleanExtra("r", false);
        NetworkResult networkResult = new NetworkResult<>(code, httpStatus);
        // The raw NetworkResult type lets data hold this Boolean, whereas sendResultCode reads
        // Integer data.
        networkResult.data = result;
        return networkResult;
    }
}
