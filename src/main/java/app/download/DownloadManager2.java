/*
 * Stores download rows in a content provider and reads them back. New HTTP downloads are inserted
 * from a DownloadRequest, and files already on disk are recorded as finished rows; removal only
 * flags rows as deleted. Reads go through DownloadQuery, and DownloadCursor turns the stored
 * status into public status and reason codes. dispatchService then decides how to wake the
 * download service: a foreground start when the service is running or rows are active, otherwise a
 * scheduled job. Listeners are kept for all downloads and per row id, and the first registration
 * also registers a broadcast receiver once. getInstance shares one instance per process, built
 * from the application context, its resolver and the provider Uri.
 */
package app.download;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import app.device.StorageUtils;
import app.download2.DownloadServiceRef;
import app.download.m3u8.M3u8Utils;
import app.url.UrlUtils;
import app.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载管理
 *
 */
public class DownloadManager2 {
    /**
     * Taken from the application context in the constructor; the insert methods return -1 when it
     * is null, while query, delete, update and the status scans use it without a check.
     */
    public ContentResolver resolver;
    /**
     * Overwritten by every enqueue with the request's scannable flag, so it reflects the most
     * recent enqueue rather than any one download.
     */
    public boolean requestAllowed = true;
    /**
     * Written into the notificationpackage column of new requests and file rows; getInstance
     * passes the context's own package name.
     */
    public String packageName;

    public Context context;
    /**
     * Provider Uri for all download rows, set once by the constructor; query, delete, update and
     * both status scans address it.
     */
    public Uri baseUri = null;

    /**
     * stats, counters, foregroundInfo and networkPolicy are exposed through getters; of these,
     * only foregroundInfo is read here, by hasActiveDownloads.
     */
    public DownloadTaskFactory stats;
    public DownloadConfig2 counters;
    public DownloadSettings foregroundInfo;

    /** The tasks that the download service has built from the provider's rows, by id. */
    public final androidx.collection.LongSparseArray<DownloadTask2> tasks = new androidx.collection.LongSparseArray<>();
    /** Engine limits; null leaves DownloadConfig's defaults. */
    public app.download.DownloadSettings config;
    /** Whether DownloadTask fixes a file's extension from the server's mime type. */
    public boolean autoFixExtension;

    /**
     * Listeners for every download; addListener rejects null and skips duplicates, and
     * getListeners returns this live list, not a copy.
     */
    public List<DownloadListener2> listeners = new ArrayList<>();
    /**
     * Listeners per row id, created lazily by addListenerForId, which enqueue calls when a request
     * carries a listener. getListenersById returns the live map, so code iterating it should hold
     * this manager's lock, which both add methods take.
     */
    public Map<Long, List<DownloadListener2>> listenersById = new HashMap<>();

    /**
     *
     * @return wrapped cursor for the query, or null
     */
    public Cursor query(DownloadQuery query) {
        // The query object builds the selection and ordering; the shared projection renames
        // columns and adds the reason and local_uri columns that DownloadCursor fills in.
        Cursor underlyingCursor = query.runQuery(resolver, projection, baseUri);
        if (underlyingCursor == null) {
            return null;
        }
        // Wrapping makes the status, reason and local_uri columns read back as computed public
        // values instead of the stored ones.
        DownloadCursor ret = new DownloadCursor(underlyingCursor, baseUri);
        return ret;
    }

    /**
     * Marks rows deleted without asking to move their files; the rows stay in the provider, but
     * runQuery filters them out.
     */
    public int delete(long... ids) {
        return markDeleted(false, ids);
    }

    /**
     * Soft delete: sets deleted to 1 and the move flag instead of removing rows, and returns the
     * resolver's count of updated rows. A null or empty id list throws.
     */
    public int markDeleted(boolean isMoveToPrivZone, long... ids) {
        if (ids == null || ids.length == 0) {
            throw new IllegalArgumentException("input param 'ids' can't be null");
        }
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        values.put("is_move_file", isMoveToPrivZone);

        // A single id addresses the row Uri directly; several ids are matched by one OR selection,
        // e.g. {3, 7} gives (_id = ? OR _id = ? ) with arguments "3" and "7".
        if (ids.length == 1) {
            return resolver.update(ContentUris.withAppendedId(baseUri, ids[0]), values, null, null);
        }

        return resolver.update(baseUri, values, buildIdSelection(ids), idsToArgs(ids));
    }

    /**
     * Records a file already on disk as a finished row, with an empty origin key, type 0 and no
     * move. Returns the new row id parsed from the last segment of the returned Uri, or -1 when
     * there is no resolver or the insert yields no Uri.
     */
    public long insert(File file) {
        if (resolver != null) {
            Uri uri = resolver.insert(DownloadProvider.getAllDownloadsUri(context), buildFileValues(file, "", 0, false));
            return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
        }
        return -1;
    }

    /**
     * Same as the plain file insert, but stores the caller's key in origin_path and its download
     * type.
     */
    public long insert(File file, String key, int downloadType ) {
        if (resolver != null) {
            Uri uri = resolver.insert(DownloadProvider.getAllDownloadsUri(context), buildFileValues(file, key, downloadType, false));
            return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
        }
        return -1;
    }

    public long insert(File file, String key, int downloadType, boolean isMoveToPrivZone) {
        if (resolver != null) {
            Uri uri = resolver.insert(DownloadProvider.getAllDownloadsUri(context), buildFileValues(file, key, downloadType, isMoveToPrivZone));
            return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
        }
        return -1;
    }


    public long insert(File file, boolean isMoveToPrivZone) {
        if (resolver != null) {
            Uri uri = resolver.insert(DownloadProvider.getAllDownloadsUri(context), buildFileValues(file, "", 0, isMoveToPrivZone));
            return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
        }
        return -1;
    }


    /**
     * Records a media item described by DownloadInfo as a finished row; the id is returned the
     * same way as in the file inserts.
     */
    public long insert(DownloadInfo info) {
        if (resolver != null) {
            Uri uri = resolver.insert(DownloadProvider.getAllDownloadsUri(context), buildMediaValues(info, false));
            return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
        }
        return -1;
    }

    public long insert(DownloadInfo info, boolean isMoveToPrivZone) {
        if (resolver != null) {
            Uri uri = resolver.insert(DownloadProvider.getAllDownloadsUri(context), buildMediaValues(info, isMoveToPrivZone));
            return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
        }
        return -1;
    }

    /**
     * Describes an existing file as a completed row: status 200, current_bytes and total_bytes
     * both equal to the file length, and destination 6, so DownloadCursor resolves local_uri from
     * the path. For a missing file, File.length and lastModified both give 0.
     */
    public final ContentValues buildFileValues(File file, String originKey, int downloadType, boolean isMoveToPrivZone){
        ContentValues values = new ContentValues();
        values.put("notificationpackage", this.packageName);
        values.put("destination", 6);
        values.put("hint", file.getParent());
        values.put("title", file.getName());
        values.put("_data", file.getAbsolutePath());
        values.put("scanned", false);
        values.put("status", 200);
        values.put("deleted", false);
        values.put("is_visible_in_downloads_ui", true);
        values.put("total_bytes", file.length());
        values.put("current_bytes", file.length());
        values.put("lastmod", file.lastModified());
        values.put("visibility", 0);
        values.put("mimetype", StorageUtils.getMimeType(file.getAbsolutePath()));
        values.put("download_type", downloadType);
        values.put("origin_path", originKey);
        values.put("is_move_file", isMoveToPrivZone);
        return values;
    }

    /**
     * Unlike buildFileValues, this takes size and metadata from the DownloadInfo rather than the
     * disk and marks the row scanned. It sets no notificationpackage or current_bytes, and it adds
     * the mediaprovider_uri and collection flag.
     */
    public final ContentValues buildMediaValues(DownloadInfo info, boolean isMoveToPrivZone){
        ContentValues values = new ContentValues();
        values.put("destination", 6);
        values.put("_data", info.filePath);
        // An empty title falls back to the file path, so the row shows the path when no title is
        // given.
        values.put("title", TextUtils.isEmpty(info.title) ? info.filePath : info.title);
        values.put("video_cover", info.videoCover);
        values.put("video_duration", info.videoDuration);
        values.put("scanned", true);
        values.put("status", 200);
        values.put("deleted", false);
        values.put("is_visible_in_downloads_ui", true);
        values.put("total_bytes", info.totalBytes);
        values.put("lastmod", info.lastModified);
        values.put("visibility", 0);
        values.put("mimetype", info.mimeType);
        values.put("mediaprovider_uri", info.mediaProviderUri);
        values.put("download_type", info.downloadType);
        values.put("origin_path", info.originPath);
        values.put("is_collection", info.isCollection);
        // The referer column is left unset when the referer is empty, rather than holding a blank.
        if (!TextUtils.isEmpty(info.referer)) {
            values.put("referer", info.referer);
        }
        values.put("is_move_file", isMoveToPrivZone);
        return values;
    }

    /**
     * Writes arbitrary columns to one row addressed by id and returns the resolver's count of
     * updated rows.
     */
    @VisibleForTesting
    public int update(long id, ContentValues values) {
        return resolver.update(ContentUris.withAppendedId(baseUri, id), values, null, null);
    }

    /**
     * Inserts a new download row built from the request and returns its id. It returns -1 when the
     * provider gives no Uri or any step throws, including a non-numeric last path segment. The
     * request's listener is registered for the id only after the insert succeeds.
     */
    public long enqueue(DownloadRequest request) {
        try {
            // Set before the insert, so even a failed enqueue changes the flag.
            requestAllowed = request.isScannable();
            ContentValues values = request.toContentValues(packageName);
            Uri downloadUri = resolver.insert(DownloadProvider.getAllDownloadsUri(this.context), values);
            if (downloadUri == null) {
                return -1L;
            } else {
                long id = Long.parseLong(downloadUri.getLastPathSegment());
                if (DownloadRequest.getListener(request) != null) {
                    addListenerForId(id, DownloadRequest.getListener(request));
                }
                return id;
            }
        }
        catch (Exception e) {
            return -1L;
        }
    }

    /**
     * Blanks the header and value columns of one row, matching it through the id selection rather
     * than the row Uri.
     */
    public void clearHeaders(long id){
        ContentValues values = new ContentValues();
        values.put("header", "");
        values.put("value", "");
        resolver.update(baseUri, values, buildIdSelection(new long[]{id}), idsToArgs(new long[]{id}));
    }

    /**
     * Builds one ? placeholder per id, joined by OR, to be paired by position with idsToArgs. For
     * {5} the result is (_id = ? ), and an empty array gives ().
     */
    public static String buildIdSelection(long[] ids) {
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("(");
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                selectionBuilder.append("OR ");
            }
            selectionBuilder.append("_id");
            selectionBuilder.append(" = ? ");
        }
        selectionBuilder.append(")");
        return selectionBuilder.toString();
    }

    /**
     * Turns ids into string arguments in the same order as buildIdSelection's placeholders, e.g.
     * {3, 7} becomes {"3", "7"}.
     */
    public static String[] idsToArgs(long[] ids) {
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = Long.toString(ids[i]);
        }
        return args;
    }

    /**
     * Negative ids throw. Adding also registers the screen receiver, once per manager. A listener
     * already present for the id is not added twice, and a null listener is not rejected here.
     */
    public synchronized void addListenerForId(long id, DownloadListener2 listener) {
        if (id < 0) {
            throw new IllegalArgumentException("id must be >= 0");
        } else {
            registerScreenReceiver();
            if (!listenersById.containsKey(id)) {
                listenersById.put(id, new ArrayList<>());
            }
            if (!listenersById.get(id).contains(listener)) {
                listenersById.get(id).add(listener);
            }
        }
    }

    /**
     * Null listeners throw, and a listener equal to one already in the list is ignored. Both add
     * methods lock this instance.
     */
    public synchronized void addListener(DownloadListener2 listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        } else {
            registerScreenReceiver();
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Dispatches with 0 as the max_downloading_task_num extra.
     */
    public void startService(boolean updateCover, boolean reset){
        dispatchService(updateCover, reset, 0);
    }

    /**
     * With updateCover true, it first requires some row in a waiting status and returns otherwise.
     * On API 26 and up, a running service gets another foreground start with the extras.
     * Otherwise, if hasActiveDownloads, the service is started in the foreground and a pending job
     * 2097187 is cancelled; with no active rows a job is scheduled instead. Below API 26 a plain
     * startService is used. reset is sent as force_retry and newConnections as
     * max_downloading_task_num.
     */
    public void dispatchService(boolean updateCover, boolean reset, int newConnections){
        //当前是否有下载任务, 没有 return
        if (updateCover && !hasCompletedDownload()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26){
            if (isServiceRunning(DownloadServiceRef.getServiceClass().getName(), this.context)) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(this.context.getPackageName(), DownloadServiceRef.getServiceClass().getName());
                    intent.putExtra("force_retry", reset);
                    intent.putExtra("max_downloading_task_num", newConnections);
                    intent.setPackage(this.context.getPackageName());
                    // Exceptions from this start are swallowed, so a refused start leaves the
                    // caller unaware.
                    this.context.startForegroundService(intent);
                } catch (Exception e) {

                }


            } else if (hasActiveDownloads()){   //(pending, running)
                // Unlike the branch above, this start is not wrapped, so an exception from
                // startForegroundService reaches the caller.
                Intent intent = new Intent();
                intent.setClassName(this.context.getPackageName(), DownloadServiceRef.getServiceClass().getName());
                intent.putExtra("force_retry", reset);
                intent.putExtra("max_downloading_task_num", newConnections);
                intent.setPackage(this.context.getPackageName());
                this.context.startForegroundService(intent);
                JobScheduler scheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // The pending job is dropped because the service has just been started directly.
                if (scheduler.getPendingJob(2097187) != null) {
                    scheduler.cancel(2097187);
                }
            } else {
                // With no active rows the work is deferred to the job scheduler, and reset becomes
                // the job's force_retry extra.
                scheduleJob(this.context, reset, newConnections);
            }

        } else{
            try{
                Intent intent = new Intent();
                intent.setClassName(this.context.getPackageName(), DownloadServiceRef.getServiceClass().getName());
                intent.putExtra("force_retry", reset);
                intent.putExtra("max_downloading_task_num", newConnections);
                intent.setPackage(this.context.getPackageName());
                this.context.startService(intent);
            }
            catch (Exception e) {
            }
        }
    }

    public app.download.DownloadSettings getConfig() {
        return config;
    }

    /** Drops the loaded task, so that the service builds it again from its row. */
    public void removeTask(long id) {
        // Locks on the array itself, so any other code touching tasks must take the same lock;
        // LongSparseArray does no synchronization of its own.
        synchronized (tasks) {
            tasks.remove(id);
        }
    }

    public DownloadConfig2 getCounters() {
        return counters;
    }

    public List<DownloadListener2> getListeners() {
        return listeners;
    }

    public DownloadTaskFactory getStats() {
        return stats;
    }

    public DownloadSettings getForegroundInfo() {
        return foregroundInfo;
    }

    public Map<Long, List<DownloadListener2>> getListenersById() {
        return listenersById;
    }

    public DownloadCallback getNetworkPolicy() {
        return networkPolicy;
    }

    public DownloadCallback networkPolicy;

    /**
     * Foreground notification settings. hasActiveDownloads treats a non-null notification with a
     * notificationId other than -1 as an active download on its own; notificationId defaults to 0,
     * so setting only the notification is enough.
     */
    public static class DownloadSettings {
        public int notificationId;
        public Notification notification;
        /** The notifier's options: 2 opens the list on a tap; a target opens the list for a failure; id and label name a foreground notification of the caller's own. */
        public int type;
        public Object target;
        public int id = -1;
        public String label;
        public Class serviceClass;
        public int startId;
    }

    /**
     * Columns passed to the provider by query. The aliases rename stored columns, and the two
     * constant placeholder columns only reserve the names local_uri and reason, whose values
     * DownloadCursor computes on read.
     */
    public static final String[] projection = {
            "_id",
            "_data AS local_filename",
            "mediaprovider_uri",
            "destination",
            "title",
            "description",
            "uri",
            "status",
            "hint",
            "mimetype AS media_type",
            "total_bytes AS total_size",
            "lastmod AS last_modified_timestamp",
            "current_bytes AS bytes_so_far",
            "control",
            "allowed_network_types",
            "mediaprovider_uri",
            "'placeholder' AS local_uri",
            "'placeholder' AS reason"};

    /**
     * Compares class names against at most 100 running services; a missing ActivityManager or any
     * exception counts as not running. Since API 26 the platform reports only the caller's own
     * services, and the download service is addressed within this package.
     */
    public static boolean isServiceRunning(String serviceClassName, Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if(activityManager == null) {
                return false;
            } else {
                List serviceList = activityManager.getRunningServices(100);

                for (Object aServiceList : serviceList) {
                    ActivityManager.RunningServiceInfo serviceInfo = (ActivityManager.RunningServiceInfo) aServiceList;
                    if (serviceInfo.service.getClassName().equals(serviceClassName)) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Returns a fixed 4294967296 bytes, that is 2^32; the context is not consulted.
     */
    public static Long getMaxBytes(Context context) {
        return 4294967296L;
    }


    /**
     * Converts the stored status into a public status code, computes reason from that status and
     * builds local_uri from the destination; other columns are returned as stored.
     */
    public static class DownloadCursor extends CursorWrapper {
        public Uri baseUri;

        public DownloadCursor(Cursor underlyingCursor, Uri baseUri) {
            super(underlyingCursor);
            this.baseUri = baseUri;
        }

        /**
         * Maps stored statuses to public codes: 190 to 1, 192 to 2, 193 to 4, 194 to 32, 195, 196
         * and 499 to 64, 198 to 1006, and 200 to 8. Any other value becomes 16; the assertion runs
         * only when assertions are enabled.
         */
        public final int toPublicStatus(int internalStatus) {
            switch(internalStatus) {
                case 190:
                    return 1;
                case 192:
                    return 2;
                case 193:
                    return 4;
                case 194:
                    return 32;
                case 195:
                case 196:
                    return 64;
                case 198:
                    return 1006;
                case 200:
                    return 8;
                case 499:
                    return 64;
                default:
                    assert DownloadProvider.isErrorStatus(internalStatus);

                    return 16;
            }
        }

        /**
         * Destinations 4, 5 and 6 are local files and are reported as a file Uri of
         * local_filename, or null when no path is stored. Any other destination yields the row's
         * content Uri, baseUri plus _id. Rows written by this class use only 4, 5 or 6.
         */
        public final String getLocalUri() {
            // This read goes through the overridden getLong, which leaves destination and _id
            // unchanged because only status and reason are rewritten.
            long destinationEnum = this.getLong(this.getColumnIndex("destination"));
            Uri localUri;
            if (destinationEnum != 4L && destinationEnum != 5L && destinationEnum != 6L) {
                long downloadId = this.getLong(this.getColumnIndex("_id"));
                localUri = ContentUris.withAppendedId(this.baseUri, downloadId);
            } else {
                String localPath = this.getString(this.getColumnIndex("local_filename"));
                if (localPath == null) {
                    return null;
                }

                localUri = Uri.fromFile(new File(localPath));
            }

            return localUri.toString();
        }

        /**
         * toReason uses this for public status 16. Statuses 400 to 487 and 500 to 599 are returned
         * unchanged, e.g. 404 gives 404. Other values go through the switches: 488 gives 1009, 489
         * gives 1008, 492 gives 1001, 497 gives 1005, 498 gives 1010, 499 gives 1012, 199 gives
         * 1007, and an unlisted value such as 300 gives 1000.
         */
        public final long mapHttpError(int internalStatus) {
            if (400 <= internalStatus && internalStatus < 488) {
                return (long)internalStatus;
            } else if (500 <= internalStatus && internalStatus < 600) {
                return (long)internalStatus;
            } else {
                switch(internalStatus) {
                    case 199:
                        return 1007L;
                    case 404:
                    case 503:
                        return 1011L;
                    case 488:
                        return 1009L;
                    case 489:
                        return 1008L;
                    case 492:
                        return 1001L;
                    case 493:
                    case 494:
                    case 495:
                        return 1011L;
                    default:
                        switch(internalStatus) {
                            case 497:
                                return 1005L;
                            case 498:
                                return 1010L;
                            case 499:
                                return 1012L;
                            case 500:
                                return 1011L;
                            default:
                                return 1000L;
                        }
                }
            }
        }

        /**
         * toReason calls this only for public status 4, which comes from stored 193 alone, so it
         * returns 4 there; stored 198 becomes public 1006 and toReason handles it directly.
         */
        public final long mapWaitingReason(int internalStatus) {
            switch(internalStatus) {
                case 198:
                    return 1006L;
                default:
                    return 4L;
            }
        }

        /**
         * Chooses the reason by public status: 4 uses mapWaitingReason, 16 uses mapHttpError, 32
         * gives 1, 64 gives 2, 1006 gives 1006, and 1 or 8 give 0. For example, stored 196 is
         * public 64 and so reason 2, while stored 450 is public 16 and reason 450.
         */
        public final long toReason(int internalStatus) {
            switch(this.toPublicStatus(internalStatus)) {
                case 4:
                    return this.mapWaitingReason(internalStatus);
                case 16:
                    return this.mapHttpError(internalStatus);
                case 32:
                    return 1L;
                case 64:
                    return 2L;
                case 1006:
                    return 1006L;
                default:
                    return 0L;
            }
        }

        /**
         * Routed through getLong, so int reads of status and reason also return the converted
         * values.
         */
        @Override
        public int getInt(int columnIndex) {
            return (int)this.getLong(columnIndex);
        }

        /**
         * Both computed columns read the stored status with super.getInt, because reading it
         * through this wrapper would return the already converted public code.
         */
        @Override
        public long getLong(int columnIndex) {
            if (this.getColumnName(columnIndex).equals("reason")) {
                int status = super.getInt(this.getColumnIndex("status"));
                return this.toReason(status);
            } else if (this.getColumnName(columnIndex).equals("status")) {
                int status = super.getInt(this.getColumnIndex("status"));
                return (long)this.toPublicStatus(status);
            } else {
                return super.getLong(columnIndex);
            }
        }

        /**
         * Only local_uri is computed here, so string reads of status or reason return the stored
         * text, not the converted codes.
         */
        @Override
        public String getString(int columnIndex) {
            return this.getColumnName(columnIndex).equals("local_uri") ? this.getLocalUri() : super.getString(columnIndex);
        }
    }

    /**
     * Options that runQuery turns into a selection. By default there is no id or status filter,
     * hidden rows are included, and rows are sorted by lastmod with orderDirection 2, which means
     * descending.
     */
    public static class DownloadQuery {
        public long[] ids = null;
        public Integer statusFilter = null;
        public String orderColumn = "lastmod";
        public int orderDirection = 2;
        public boolean visibleOnly = false;

        public DownloadQuery() {
        }

        public DownloadQuery withIds(long... ids) {
            this.ids = ids;
            return this;
        }

        /**
         * Joins the id clause, the status clause, the visibility clause and the deleted filter
         * with AND. Only the id clause uses ? arguments; statusClause inlines status values as
         * quoted literals.
         */
        public Cursor runQuery(ContentResolver resolver, String[] projection, Uri baseUri) {
            List<String> selectionParts = new ArrayList<>();
            String[] selectionArgs = null;
            if (this.ids != null) {
                selectionParts.add(buildIdSelection(this.ids));
                selectionArgs = idsToArgs(this.ids);
            }
            // statusFilter is a bit set of public codes, each mapped back to stored statuses. For
            // example, 1 plus 8, that is 9, gives (status='190' OR status='200'), and bit 16
            // covers every stored status from 400 up to 599 by a range.
            if (this.statusFilter != null) {
                List<String> parts = new ArrayList<>();
                if ((this.statusFilter & 1) != 0) {
                    parts.add(this.statusClause("=", 190));
                }

                if ((this.statusFilter & 2) != 0) {
                    parts.add(this.statusClause("=", 192));
                }

                if ((this.statusFilter & 4) != 0) {
                    parts.add(this.statusClause("=", 193));
                }

                if ((this.statusFilter & 64) != 0) {
                    parts.add(this.statusClause("=", 195));
                    parts.add(this.statusClause("=", 196));
                }

                if ((this.statusFilter & 32) != 0) {
                    parts.add(this.statusClause("=", 194));
                }

                if ((this.statusFilter & 8) != 0) {
                    parts.add(this.statusClause("=", 200));
                }

                if ((this.statusFilter & 16) != 0) {
                    parts.add("(" + this.statusClause(">=", 400) + " AND " + this.statusClause("<", 600) + ")");
                }

                selectionParts.add("(" + joinClauses(" OR ", parts) + ")");
            }

            if (this.visibleOnly) {
                selectionParts.add("is_visible_in_downloads_ui" + " != '0'");
            }

            // Soft-deleted rows are excluded from every query, whatever the other options.
            selectionParts.add("deleted" + " != '1'");
            String selection = joinClauses(" AND ", selectionParts);
            // Only 1 means ascending; any other value, including the default 2, sorts descending.
            String orderDirectionString = this.orderDirection == 1 ? "ASC" : "DESC";
            String orderBy = this.orderColumn + " " + orderDirectionString;
            return resolver.query(baseUri, projection, selection, selectionArgs, orderBy);
        }

        /**
         * For example, ("=", 190) gives status='190'.
         */
        public final String statusClause(String operator, int value) {
            return "status" + operator + "'" + value + "'";
        }

        /**
         * Puts the separator only between parts, so a single part comes back unchanged and no
         * parts give an empty string.
         */
        public final String joinClauses(String joinWith, Iterable<String> parts) {
            StringBuilder joined = new StringBuilder();
            boolean first = true;
            Iterator<String> it = parts.iterator();

            while(it.hasNext()) {
                String part = it.next();
                if (!first) {
                    joined.append(joinWith);
                }

                joined.append(part);
                first = false;
            }

            return joined.toString();
        }
    }

    /**
     * Scans every row, deleted or not, newest id first, and stops at the first status that
     * DownloadProvider.isWaitingStatus accepts. It returns true only if such a row exists, and
     * false on a null cursor. dispatchService uses it to return early when updateCover is set.
     */
    public boolean hasCompletedDownload(){
        Cursor cursor = resolver.query(baseUri, null, null, null, "_id DESC");
        if (cursor == null){
            return false;
        }
        boolean hasDownload = false;
        while (cursor.moveToNext()){
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            if (DownloadProvider.isWaitingStatus(status)){
                hasDownload = true;
                break;
            }
        }
        cursor.close();
        return hasDownload;
    }

    /**
     * A configured foreground notification counts as activity without querying the provider.
     * Otherwise rows with visibility 2 are skipped, and the first remaining row whose status
     * DownloadProvider treats as neither an error nor completed makes the result true.
     */
    public boolean hasActiveDownloads() {
        if (this.foregroundInfo != null && this.foregroundInfo.notification != null && this.foregroundInfo.notificationId != -1) {
            return true;
        }
        Cursor cursor = resolver.query(baseUri, null, "visibility<>?", new String[]{"2"}, "_id DESC");
        if (cursor == null) {
            return false;
        } else {
            boolean hasDownload = false;

            while(cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                if (!DownloadProvider.isErrorStatus(status) && !DownloadProvider.isCompletedStatus(status)) {
                    hasDownload = true;
                    break;
                }
            }
            cursor.close();
            return hasDownload;
        }
    }


    /**
     * Builder for one HTTP or HTTPS download that enqueue turns into a provider row through
     * toContentValues. Defaults: internal destination, roaming allowed, network flags 2,
     * visibility 1, an unknown size of -1, and scanned stored as 2 unless skipScan is set.
     */
    public static class DownloadRequest {
        public Uri uri;
        public Uri destinationUri;
        public boolean useExternal = false;

        public List<Pair<String, String>> headers = new ArrayList<>();
        public String mimeType;
        public boolean allowRoaming = true;
        public int allowedNetworkTypes = 2;
        public CharSequence title;
        public CharSequence description;
        public boolean visibleInDownloadsUi = true;
        public long totalBytes = -1L;
        /**
         * Not written to the row; enqueue copies it into the manager's requestAllowed.
         */
        public boolean scannable = true;
        public boolean skipScan = false;
        public String referer;
        public int downloadType = 0;
        public String originPath = "";
        public String videoCover = "";
        public String videoDuration = "";
        public String userAgent = "";
        public int visibility = 1;
        /**
         * Stored as download_thread_num only when above 0.
         */
        public int threadNum;
        /**
         * Set by setDestinationFile; toContentValues rewrites it for M3U8 downloads.
         */
        public String filePath;
        public DownloadListener2 listener;

        /**
         * A null Uri throws NullPointerException through throw null. The scheme comparison is
         * exact, so only lowercase http and https are accepted.
         */
        public DownloadRequest(Uri uri) {
            if (uri == null) {
                throw null;
            } else {
                String scheme = uri.getScheme();
                if (scheme == null || !scheme.equals("http") && !scheme.equals("https")) {
                    throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
                } else {
                    this.uri = uri;
                }
            }
        }

        public static DownloadListener2 getListener(DownloadRequest request) {
            return request.listener;
        }

        /**
         * Builds the insert row for a new download, with status 190 and destination 5 when
         * useExternal is set, else 4. For M3U8 downloads it also creates a folder on disk and
         * rewrites filePath, so a second call moves the file one folder deeper.
         */
        public ContentValues toContentValues(String packageName) {
            ContentValues values = new ContentValues();
            assert this.uri != null;

            values.put("uri", this.uri.toString());
            values.put("is_public_api", true);
            values.put("notificationpackage", packageName);
            values.put("destination", this.useExternal ? 5 : 4);
            if (this.destinationUri != null) {
                values.put("hint", this.destinationUri.toString());
            }
            // An M3U8 download gets a folder of its own named after the file. For
            // /sdcard/Movies/clip.m3u8, dir is /sdcard/Movies and videoName is /clip.m3u8, keeping
            // its leading slash. dirName is then /clip, the folder is /sdcard/Movies/clip, and
            // filePath becomes /sdcard/Movies/clip/clip.m3u8.
            if ((M3u8Utils.Companion.isM3u8(mimeType, "") || UrlUtils.isM3u8(this.uri.toString())
                    || (this.destinationUri != null && UrlUtils.isM3u8(this.destinationUri.toString())))) {
                if (!TextUtils.isEmpty(filePath)) {
                    int nameIndex = filePath.lastIndexOf("/");
                    // Requires a slash that is neither the first nor the last character, so a bare
                    // name or a path ending in a slash is left as it is.
                    if (nameIndex > 0 && nameIndex < filePath.length() - 1) {
                        String dir = filePath.substring(0, nameIndex);
                        String videoName = filePath.substring(nameIndex);
                        nameIndex = videoName.lastIndexOf(".");
                        if (nameIndex > 0 && nameIndex < videoName.length()) {
                            String[] names = videoName.split("\\.");
                            String dirName = names[0];
                            File dirFile = new File(dir + dirName);
                            // If the folder already exists, the current time in milliseconds is
                            // appended to its name, giving clip followed by that count, so an
                            // existing folder of the same name is not reused.
                            if (dirFile.exists()) {
                                dir = dir + dirName + System.currentTimeMillis();
                                dirFile = new File(dir);
                            } else {
                                dir = dir + dirName;
                            }
                            dirFile.mkdir();
                            filePath = dir + videoName;
                        }
                    }
                }
            }
            this.putIfNotNull(values, "_data", filePath);
            // Unlike most optional columns, referer is put even when null.
            values.put("referer", referer);
            // skipScan stores 0, otherwise 2.
            values.put("scanned", skipScan ? 0 : 2);

            if (!headers.isEmpty()) {
                this.putHeaders(values);
            }

            this.putIfNotNull(values, "title", this.title);
            this.putIfNotNull(values, "description", this.description);
            this.putIfNotNull(values, "mimetype", this.mimeType);
            putIfNotNull(values, "video_cover", videoCover);
            putIfNotNull(values, "video_duration", videoDuration);
            values.put("visibility", this.visibility);
            values.put("allowed_network_types", this.allowedNetworkTypes);
            values.put("allow_roaming", this.allowRoaming);
            values.put("is_visible_in_downloads_ui", this.visibleInDownloadsUi);
            values.put("total_bytes", this.totalBytes);
            // Every new request starts at stored status 190, which DownloadCursor reports as
            // public status 1.
            values.put("status", 190);

            if (this.threadNum > 0) {
                values.put("download_thread_num", threadNum);
            }

            values.put("download_type", this.downloadType);
            values.put("is_move_file", false);

            if (!TextUtils.isEmpty(userAgent)) {
                values.put("useragent", userAgent);
            }

            return values;
        }

        /**
         * Each header becomes a column http_header_N holding "name: value", numbered from 0 in
         * list order, so a single Referer header lands in http_header_0.
         */
        public final void putHeaders(ContentValues values) {
            int i = 0;
            for (Pair<String, String> header : this.headers) {
                values.put("http_header_" + i, header.first + ": " + header.second);
                i++;
            }

        }

        /**
         * Stores value.toString(), so CharSequence titles are saved as plain strings; a null value
         * leaves the column unset.
         */
        public final void putIfNotNull(ContentValues values, String name, Object value) {
            if (value != null) {
                values.put(name, value.toString());
            }
        }

        /**
         * Creates the directory and its parents when missing, and throws IllegalStateException if
         * the path exists but is not a directory or cannot be created.
         */
        public DownloadRequest setDestinationDir(String dir, String fileName) {
            File file = new File(dir);
            if (file.exists()) {
                if (!file.isDirectory()) {
                    throw new IllegalStateException(file.getAbsolutePath() + " already exists and is not a directory");
                }
            } else if (!file.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " + file.getAbsolutePath());
            }
            this.setDestinationFile(file, fileName);
            return this;
        }

        public final void setDestinationFile(File fileUri, String fileName) {
            if (fileName == null) {
                this.destinationUri = null;
            } else {
                this.destinationUri = Uri.withAppendedPath(Uri.fromFile(fileUri), fileName);
                filePath = fileUri.getAbsolutePath() + "/" + fileName;
            }
        }

        public DownloadRequest setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public DownloadRequest setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DownloadRequest setVisibleInDownloadsUi(boolean visible) {
            this.visibleInDownloadsUi = visible;
            return this;
        }

        public boolean isScannable() {
            return scannable;
        }

        public DownloadRequest setVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }

        public DownloadRequest setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public DownloadRequest setAllowedNetworkTypes(int flags) {
            this.allowedNetworkTypes = flags;
            return this;
        }
    }


    /**
     * Process-wide instance, created by getInstance.
     */
    public static DownloadManager2 instance = null;

    /**
     * Set under the class lock before registering, so a failed registration is not tried again.
     */
    public boolean registered = false;

    public DownloadReceiver receiver = new DownloadReceiver();

    /**
     * The first caller's context fixes the package name and application context; later calls get
     * the same instance whatever context they pass.
     */
    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context, context.getPackageName());
        }
        return instance;
    }

    /**
     * Keeps the application context, so a long-lived instance does not hold the Activity or
     * Service passed in; the resolver and baseUri are derived from it.
     */
    public DownloadManager2(Context context, String packageName) {
        // Screen-on handler; this instance is neither stored nor registered.
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent == null) {
                    return;
                }

                String action = intent.getAction();
                if(action == null) {
                    return;
                }

                if(Intent.ACTION_SCREEN_ON.equals(action)) {
                    startService(true, true);
                }
            }
        };
        this.packageName = packageName;
        this.context = context.getApplicationContext();
        this.resolver = this.context.getContentResolver();
        baseUri = DownloadProvider.getAllDownloadsUri(this.context);
    }

    /**
     * Registers the receiver at most once per manager, under a lock on the class, and ignores any
     * exception from registerReceiver.
     */
    public final void registerScreenReceiver() {
        synchronized (DownloadManager2.class) {
            if (!registered) {
                registered = true;
                try {
                    context.registerReceiver(receiver, receiver.createIntentFilter());
                }catch (Exception e) {

                }
            }
        }
    }

    /**
     * Does nothing if job 2097187 is already pending, so the extras of the job scheduled first
     * stay in effect. The job targets the job service class with no network, charging or idle
     * requirement, no minimum delay and a 30000 ms deadline, that is 30 seconds. Its extras use
     * the same keys as the service intent, and scheduling errors are swallowed.
     */
    @TargetApi(24)
    public final void scheduleJob(Context context, boolean updateCover, int newConnections) {
        JobScheduler scheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler.getPendingJob(2097187) != null) {
            return;
        }

        try {
            PersistableBundle b = new PersistableBundle();
            b.putBoolean("force_retry", updateCover);
            b.putInt("max_downloading_task_num", newConnections);
            JobInfo info = (new JobInfo.Builder(2097187, new ComponentName(context.getPackageName(), DownloadServiceRef.getJobServiceClass().getName())))
                    .setMinimumLatency(0L)
                    .setOverrideDeadline(30000L)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                    .setRequiresCharging(false)
                    .setRequiresDeviceIdle(false)
                    .setExtras(b)
                    .build();
            scheduler.schedule(info);
        } catch (Exception e) {

        }
    }


}
