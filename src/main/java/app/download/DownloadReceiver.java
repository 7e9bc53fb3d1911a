/*
 * Turns broadcasts into listener callbacks and restarts the download service. Task broadcasts
 * carry a DownloadInfo extra and go first to the manager's global listeners, then to the listeners
 * registered for that task's id. Media-mount broadcasts, and connectivity changes that report a
 * connected network, instead start the service on a new thread. createIntentFilter supplies the
 * actions this receiver is registered for.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import app.model.DownloadInfo;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * Builds the filter for the task broadcasts and connectivity changes.
     */
    public IntentFilter createIntentFilter() {
        // The filter lists the nine task action strings that dispatchToListeners compares against,
        // plus connectivity changes. An action added in one place must also be added in the other
        // to be delivered.
        IntentFilter intentFilter = new IntentFilter("download_completed");
        intentFilter.addAction("download_failed");
        intentFilter.addAction("download_progress_changed");
        intentFilter.addAction("download_waiting");
        intentFilter.addAction("paused_by_user");
        intentFilter.addAction("download_cancel");
        intentFilter.addAction("download_create");
        intentFilter.addAction("download_start");
        intentFilter.addAction("download_pending");
        //network changes
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return intentFilter;
    }

    /**
     * Forwards the broadcast action to the matching callback of each listener.
     */
    public final void dispatchToListeners(String action, DownloadInfo downloadInfo, List<DownloadListener2> downloadListenerList) {
        // Listeners are called in list order on the caller's thread. An action that matches none
        // of the branches calls nothing.
        for (final DownloadListener2 listener :
                downloadListenerList) {

            if (listener == null) {
                // a null entry ends the dispatch
                return;
            }

            if (action.equals("download_completed")) {
                listener.onTaskCompleted(downloadInfo);
            } else if (action.equals("download_failed")) {
                listener.onTaskFailed(downloadInfo);
            } else if (action.equals("download_progress_changed")) {
                listener.onTaskProgress(downloadInfo);
            } else if (action.equals("download_waiting")) {
                listener.onTaskWaiting(downloadInfo);
            } else if (action.equals("paused_by_user")) {
                listener.onTaskPaused(downloadInfo);
            } else if (action.equals("download_cancel")) {
                listener.onTaskCancelled(downloadInfo);
            } else if (action.equals("download_create")) {
                listener.onTaskCreated(downloadInfo.id);
            } else if (action.equals("download_start")) {
                listener.onTaskStarted(downloadInfo.id);
            } else if (action.equals("download_pending")) {
                listener.onTaskPending(downloadInfo.id);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        final String action = intent.getAction();
        // Missing and empty actions are dropped before any comparison, so the equals calls below
        // never see null.
        if (action == null || "".equals(action)) return;

        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            // onReceive runs on the main thread, so the service start is moved to a separate
            // thread. The receiver returns without waiting for that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadManager2.getInstance(context).startService(true, true);
                }
            }).start();
            return;
        }

        /*
         * Processing network changes Broadcast
         */
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            final NetworkInfo intentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Disconnects and broadcasts without network info are ignored. Only a change that
            // reports a connected network restarts the service.
            if (intentNetworkInfo == null || !intentNetworkInfo.isConnected()) return;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DownloadManager2.getInstance(context).startService(true, true);
                }
            }).start();

            return;
        }

        // Every other action needs the task under this extra key, and a broadcast without it
        // reaches no listener.
        DownloadInfo downloadInfo = intent.getParcelableExtra("extra_download_task_wrapper");
        if (downloadInfo == null) return;

        DownloadManager2 manager = DownloadManager2.getInstance(context);

        /*
         * dispatch to global listeners
         */
        dispatchToListeners(action, downloadInfo, manager.getListeners());

        /*
         * dispatch to task listeners
         */
        List<DownloadListener2> listeners = manager.getListenersById().get(downloadInfo.id);

        // A task with no per-id registration gets a null list here, so only the global listeners
        // heard the event.
        if (listeners != null) {
            dispatchToListeners(action, downloadInfo, listeners);
        }
    }
}
