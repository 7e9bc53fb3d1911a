package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;

import java.io.File;

/** A cloud property file: its name (path), where it is fetched from and the md5 of its content. */
public final class FileRecord {
    public static final String CREATE_SQL =
            "CREATE TABLE IF NOT EXISTS f (_id INTEGER PRIMARY KEY,f_n TEXT UNIQUE,u TEXT,h TEXT,st INTEGER,v_c INTEGER);";

    public final String path;
    public final String url;
    public final String hash;
    public int status;
    /** When the record was made, on the elapsedRealtime clock. */
    public final long timestamp = SystemClock.elapsedRealtime();

    public FileRecord(String path, String url, String hash) {
        this.path = path;
        this.url = url;
        this.hash = hash;
    }

    public FileRecord(Cursor cursor) {
        this(cursor.getString(cursor.getColumnIndexOrThrow("f_n")), cursor.getString(cursor.getColumnIndexOrThrow("u")),
                cursor.getString(cursor.getColumnIndexOrThrow("h")));
        this.status = cursor.getInt(cursor.getColumnIndexOrThrow("st"));
    }

    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("f_n", path);
        values.put("u", url);
        values.put("h", hash);
        values.put("st", status);
        return values;
    }

    /** Where the file is stored: the app's files directory, where FileStore reads it. */
    public File getFile() {
        return new File(FileStore.getFilesDirectory(AppContext.getContext()), path);
    }
}
