package app.core;

import android.database.sqlite.SQLiteDatabase;

/** A step of MigrationDbHelper: the SQL that creates a table, and what an upgrade does to it. */
public interface Migration {
    String getSql();

    void apply(SQLiteDatabase db, int oldVersion, int newVersion);
}
