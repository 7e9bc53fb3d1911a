/*
 * Single shared queue that limits how many downloads run at once. Tasks wait in insertion order in
 * pendingDownloads and move to activeDownloads, being started as they move, while fewer than
 * DownloadConfig.getMaxConcurrent are active. All methods synchronize on INSTANCE. removeActive
 * calls notifyAll once both queues are empty, so threads waiting on the scheduler can wake.
 */
package app.download;

import android.content.Context;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 下载调度器
 */
public class DownloadScheduler {
    public static final DownloadScheduler INSTANCE = new DownloadScheduler();

    /**
     * 非活跃任务对列
     */
    public final LinkedHashMap<Long, DownloadTask2> pendingDownloads = new LinkedHashMap<Long, DownloadTask2>();
    /**
     * 当前正在执行的任务
     */
    public final LongSparseArray<DownloadTask2> activeDownloads = new LongSparseArray<DownloadTask2>();

    public static DownloadScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * 将正在下载的移除，然后启动一个新的下载
     */
    public synchronized void removeActive(long id, Context context) {
        activeDownloads.remove(id);
        promotePendingToActive(context);
        if (activeDownloads.size() == 0 && pendingDownloads.size() == 0) {
            notifyAll();
        }
    }

    public synchronized void updateActiveQueue(Context context) {
        promotePendingToActive(context);
    }

    public synchronized void addPending(DownloadTask2 info, Context context) {
        // A duplicate id is ignored; only the pending map is checked here.
        if (!pendingDownloads.containsKey(info.downloadId)) {
            pendingDownloads.put(info.downloadId, info);
            promotePendingToActive(context);
        }
    }

    public synchronized boolean isQueued(long id) {
        return pendingDownloads.containsKey(id) || activeDownloads.indexOfKey(id) >= 0;
    }

    /**
     * 从等待队列提升到执行队列
     */
    public final synchronized void promotePendingToActive(Context context) {
        Iterator<Long> iterator = pendingDownloads.keySet().iterator();
        ArrayList<Long> keys = new ArrayList<>();
        // For example, with a limit of 2, one active download and pending ids 5, 7 and 9, only 5
        // starts. Keys are removed after the loop because removing them during keySet iteration
        // would throw ConcurrentModificationException.
        while (activeDownloads.size() < DownloadConfig.getMaxConcurrent(context) && iterator.hasNext()) {
            Long key = iterator.next();
            pendingDownloads.get(key).startDownload();
            keys.add(key);
            activeDownloads.put(key, pendingDownloads.get(key));
        }
        for (Long key : keys) {
            pendingDownloads.remove(key);
        }

    }
}
