/*
 * Maps content URIs to tables of the helper's database. onCreate builds a UriMatcher keyed by each
 * table's index, and table() turns any incoming URI back into a table name. All CRUD calls go
 * straight to SQLiteDatabase with that name, so only the three listed tables can be reached. The
 * static getters build the same URIs that onCreate registers, which lets callers address the
 * tables.
 */
package org.n.account.core.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.account.db.AccountDbHelper;

/**
 * Serves the account database (njord_account_db, see AccountDbHelper): the tables account,
 * user_info and share_data, each under content://&lt;package&gt;.account.provider/&lt;table&gt;.
 */
public class DbProvider extends ContentProvider {

    /**
     * Each name's index is its UriMatcher code, which table() uses to index back into this array.
     * Reordering the array changes the codes but keeps the mapping consistent.
     */
    public static final String[] TABLES = {"account", "user_info", "share_data"};

    public AccountDbHelper dbHelper;
    public UriMatcher matcher;

    public static Uri getTableUri(Context context, String table) {
        // The authority must equal the one built in onCreate. If it does not, matching fails and
        // table() throws.
        return Uri.parse("content://" + context.getPackageName() + ".account.provider/" + table);
    }

    public static Uri getAccountUri(Context context) {
        return getTableUri(context, "account");
    }

    public static Uri getUserInfoUri(Context context) {
        return getTableUri(context, "user_info");
    }

    public static Uri getShareDataUri(Context context) {
        return getTableUri(context, "share_data");
    }

    @Override
    public boolean onCreate() {
        dbHelper = new AccountDbHelper(getContext());
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = getContext().getPackageName() + ".account.provider";
        for (int i = 0; i < TABLES.length; i++) {
            // Registers a path without wildcards, so a URI with an appended id such as
            // ".../account/5" does not match.
            matcher.addURI(authority, TABLES[i], i);
        }
        return true;
    }

    public String table(Uri uri) {
        int match = matcher.match(uri);
        // UriMatcher.NO_MATCH is -1, so any unregistered URI ends up here.
        if (match < 0) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return TABLES[match];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Passes null groupBy and having. Selection and sort order go to SQLite unchanged.
        return dbHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Always a directory type, because no single-row paths are registered.
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // CONFLICT_REPLACE deletes a row that clashes on a unique key and inserts the new one. A
        // result of -1 means failure and yields a null URI.
        long id = dbHelper.getWritableDatabase().insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
