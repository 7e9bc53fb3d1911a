/*
 * Tracks downloads by id and reacts to two broadcasts. On the system download-complete broadcast
 * it runs the stored callback with true. On a custom notification-click action it dismisses the
 * notification and asks the listener to restart, but only once the download is done. Callers
 * register with addDownloadCallback before the download finishes, and sendCompleteBroadcast feeds
 * a completion into the same path without a real broadcast. All state lives in static maps shared
 * by every caller.
 */
package org.lorvaria.ssplib;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SspFileDownloadReceiver extends BroadcastReceiver {
    public static final String NOTIFY_CLICK_OPERATION = "intent.notify.click.operation";
    /**
     * Each callback runs at most once, because it is removed from the map when its completion
     * arrives.
     */
    public static final Map<Long, Function1<Boolean, Unit>> mCallbackMap = new LinkedHashMap<>();
    /**
     * Holds -1 for each download id while it is waiting and 1 once it completes. Entries stay
     * after completion, so a later notification click can still see the finished state.
     */
    public static final Map<Long, Integer> downloadState = new LinkedHashMap<>();
    public static final SspFileDownloadReceiver INSTANCE = new SspFileDownloadReceiver();
    public static boolean mRegistered = false;
    /**
     * A single listener serves all downloads, and each addDownloadCallback call replaces it, so
     * the most recent caller receives every onRestart.
     */
    public static OnDownloadCompleteListener onDownloadCompleteListener;

    private Function1<Boolean, Unit> removeCallback(Context context, long downloadId) {
        Function1<Boolean, Unit> callback = mCallbackMap.remove(downloadId);
        if (mRegistered && mCallbackMap.isEmpty()) {
            mRegistered = false;
        }
        return callback;
    }


    @SuppressWarnings("unchecked")
    public final void addDownloadCallback(Context mcontext, long downloadRefId, OnDownloadCompleteListener listener, Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(mcontext, "context");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Marks the id as waiting; a completion for an id that was never put here is ignored.
        downloadState.put(downloadRefId, -1);
        onDownloadCompleteListener = listener;
        mCallbackMap.put(downloadRefId, (Function1<Boolean, Unit>) callback);
        // Registers on the application context only once, no matter how many downloads are added.
        if (!mRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            intentFilter.addAction(NOTIFY_CLICK_OPERATION);
            mcontext.getApplicationContext().registerReceiver(this, intentFilter);
            mRegistered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Prefers the system extra and falls back to the custom download_id extra that
        // sendCompleteBroadcast sets; an intent with neither gives -1. For example, an intent
        // carrying only download_id 42 yields 42.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, intent.getLongExtra("download_id", -1L));
        if (Intrinsics.areEqual(intent.getAction(), DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            if(downloadState.get(downloadId) != null){
                downloadState.put(downloadId,1);
                Function1<Boolean, Unit> callback = mCallbackMap.remove(downloadId);
                if (callback != null) {
                    callback.invoke(true);
                }
            }else{
                return;
            }
        }else if(Intrinsics.areEqual(intent.getAction(), NOTIFY_CLICK_OPERATION)){
            Integer state = downloadState.get(downloadId);
            // A click for a download still at -1, or for one that was never added, does nothing.
            if(state != null && state == 1){
                NotificationHelper.INSTANCE.dismissNotification(downloadId);
                try {
                    onDownloadCompleteListener.onRestart();
                } catch (Exception e) {
                    if(SspSdkKt.DEBUG){
                        Log.d("SspLibAA", "onReceive(): Exception",e);
                    }
                }
            }else{
                return;
            }

        }
    }


    public final void sendCompleteBroadcast(Context mcontext, long downloadRefId) {
        Intrinsics.checkParameterIsNotNull(mcontext, "context");
        Intent intent = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intent.putExtra("download_id", downloadRefId);
        // Calls onReceive directly, so nothing is broadcast, and the id has effect only if it was
        // added first.
        onReceive(mcontext, intent);
    }
}
