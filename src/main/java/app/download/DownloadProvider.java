/*
 * Stores download rows and their request headers in a private SQLite database, exposed through a
 * content provider. onCreate registers three URI forms under the package-derived authority and
 * sets up the open helper. query, update and delete route on the matched form; the single-row form
 * puts an _id condition in front of any caller selection. insert splits header pseudo-columns out
 * of the values, writes the row, writes one row per header, then asks the download service to
 * start. Static helpers build the authority and base URI and sort integer status codes into
 * waiting, success, error and completed groups.
 */
package app.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The download rows (content://PACKAGE.okdownload/all_downloads[/ID[/headers]]) in a SQLite table,
 * with each row's request headers (http_header_N = "Name: value" on insert) in a second table. An
 * insert asks DownloadManager2 to start the download service.
 */
final public class DownloadProvider extends ContentProvider implements BaseColumns {
    private static final String TABLE = "downloads";
    private static final String HEADERS = "request_headers";
    /**
     * These codes are returned by the matcher. Any URI that matches none of them takes the
     * whole-table default path in query, update and delete.
     */
    private static final int ALL = 1, ONE = 2, ONE_HEADERS = 3;
    private UriMatcher matcher;
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(getAuthority(getContext()), "all_downloads", ALL);
        matcher.addURI(getAuthority(getContext()), "all_downloads/#", ONE);
        matcher.addURI(getAuthority(getContext()), "all_downloads/#/headers", ONE_HEADERS);
        // The schema is version 1 and onUpgrade is empty. Raising the version without adding steps
        // there leaves existing tables exactly as they are.
        helper = new SQLiteOpenHelper(getContext(), "okdownload.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Columns left out of an insert take these defaults, for example status 190 and
                // total_bytes -1.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
                        + " is_public_api INTEGER DEFAULT 0, notificationpackage TEXT, destination INTEGER DEFAULT 0,"
                        + " hint TEXT, _data TEXT, referer TEXT, scanned INTEGER DEFAULT 0, title TEXT, description TEXT,"
                        + " mimetype TEXT, video_cover TEXT, video_duration TEXT, visibility INTEGER DEFAULT 0,"
                        + " allowed_network_types INTEGER DEFAULT -1, allow_roaming INTEGER DEFAULT 1,"
                        + " is_visible_in_downloads_ui INTEGER DEFAULT 1, total_bytes INTEGER DEFAULT -1,"
                        + " current_bytes INTEGER DEFAULT 0, status INTEGER DEFAULT 190, download_thread_num INTEGER DEFAULT 0,"
                        + " download_type INTEGER DEFAULT 0, is_move_file INTEGER DEFAULT 0, useragent TEXT,"
                        + " deleted INTEGER DEFAULT 0, lastmod INTEGER DEFAULT 0, mediaprovider_uri TEXT, origin_path TEXT,"
                        + " is_collection INTEGER DEFAULT 0, control INTEGER DEFAULT 0, numfailed INTEGER DEFAULT 0,"
                        + " threads_msg TEXT, remark TEXT, m3u8_list TEXT, no_integrity INTEGER DEFAULT 0,"
                        + " method INTEGER DEFAULT 0, notificationextras TEXT, cookiedata TEXT, etag TEXT,"
                        + " uid INTEGER DEFAULT 0, bypass_recommended_size_limit INTEGER DEFAULT 0,"
                        + " is_support_range INTEGER DEFAULT 0, errorMsg TEXT, uri_location TEXT)");
                // Header rows point to their download only through download_id. There is no
                // constraint tying the two tables together.
                db.execSQL("CREATE TABLE " + HEADERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " download_id INTEGER, header TEXT, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        switch (matcher.match(uri)) {
            case ONE_HEADERS:
                // Path segment 1 is the ID in all_downloads/ID/headers. The caller's projection,
                // selection and sort are ignored, and rows come back in insertion order.
                return db.query(HEADERS, new String[]{"header", "value"}, "download_id=?",
                        new String[]{uri.getPathSegments().get(1)}, null, null, "id");
            case ONE:
                return db.query(TABLE, projection, whereId(selection), withId(uri, selectionArgs), null, null, sortOrder);
            default:
                return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Header keys are removed from this copy while the loop walks the original key set. This
        // keeps the iterated set unmodified.
        ContentValues row = new ContentValues(values);
        ArrayList<String> headers = new ArrayList<>();
        for (String key : values.keySet()) {
            if (key.startsWith("http_header_")) {
                headers.add(values.getAsString(key));
                row.remove(key);
            }
        }
        // Rows without an explicit lastmod are stamped with the current time in milliseconds.
        if (!row.containsKey("lastmod")) {
            row.put("lastmod", System.currentTimeMillis());
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = db.insert(TABLE, null, row);
        // SQLiteDatabase.insert returns -1 on failure. In that case no header rows are written and
        // the service is not started.
        if (id < 0) {
            return null;
        }
        for (String header : headers) {
            // Each header value must contain a colon; the split is at the first one. For example,
            // "User-Agent: x" is stored as header User-Agent and value x.
            int colon = header.indexOf(':');
            ContentValues h = new ContentValues();
            h.put("download_id", id);
            h.put("header", header.substring(0, colon).trim());
            h.put("value", header.substring(colon + 1).trim());
            db.insert(HEADERS, null, h);
        }
        // This runs only after the row and its headers are committed, so the service can see them.
        DownloadManager2.getInstance(getContext()).startService(false, false);
        // The returned URI is always built from the provider's own authority, all_downloads/ID,
        // not from the incoming uri.
        return ContentUris.withAppendedId(getAllDownloadsUri(getContext()), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (matcher.match(uri) == ONE) {
            return db.update(TABLE, values, whereId(selection), withId(uri, selectionArgs));
        }
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (matcher.match(uri) == ONE) {
            // Only the downloads table is touched. Rows in request_headers for that id stay in
            // place.
            return db.delete(TABLE, whereId(selection), withId(uri, selectionArgs));
        }
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    private static String whereId(String selection) {
        // For example, "status=?" becomes "_id=? AND (status=?)". The parentheses keep an OR in
        // the caller's selection from escaping the id condition.
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    /**
     * The ID goes first to match the leading placeholder from whereId. For example,
     * .../all_downloads/7 with args ["192"] gives ["7","192"].
     */
    private static String[] withId(Uri uri, String[] selectionArgs) {
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    /**
     * The matcher, the URI returned by insert and getAllDownloadsUri all use this string, so they
     * always agree.
     */
    public static final String getAuthority(Context ctxt) {
        return ctxt.getPackageName() + ".okdownload";
    }

    public static Uri getAllDownloadsUri(Context ctxt) {
        return Uri.parse("content://" + getAuthority(ctxt) + "/all_downloads");
    }

    public static boolean isWaitingStatus(int code) {
        // True only for exactly these five codes.
        return code == 190
                || code == 192
                || code == 195
                || code == 194
                || code == 196
                ;
    }

    public static boolean isSuccessStatus(int code) {
        return code >= 200 && code < 300;
    }

    public static boolean isErrorStatus(int code) {
        // Covers codes 400 through 599 inclusive.
        return code >= 400 && code < 600;
    }

    public static boolean isCompletedStatus(int statusCode) {
        // Waiting codes and anything outside 200–599 count as not completed.
        return isSuccessStatus(statusCode) || isErrorStatus(statusCode);
    }
}
