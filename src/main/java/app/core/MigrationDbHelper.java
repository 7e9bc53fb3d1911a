/*
 * Opens a SQLite file at schema version 3. A new file runs every migration's SQL in list order. An
 * older file passes its old and new version numbers to every migration. The two getters return
 * null instead of throwing when the database cannot be opened.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.AppContext;

import java.util.Iterator;
import java.util.List;

public final class MigrationDbHelper extends SQLiteOpenHelper {
    public final List<Migration> migrations;

    static {
        new Init((byte) 0);
    }

    /**
     * Callers must handle null, which stands for any open or creation failure.
     */
    public final SQLiteDatabase getWritableDb() {
        SQLiteDatabase database;
        try {
            database = this.getWritableDatabase();
        } catch (Exception e) {
            database = null;
        }

        return database;
    }

    public final SQLiteDatabase getReadableDb() {
        SQLiteDatabase database;
        try {
            database = this.getReadableDatabase();
        } catch (Exception e) {
            database = null;
        }

        return database;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Any failing statement aborts the remaining migrations and is rethrown, so the
        // creation is rolled back.
        try {
            Iterator<Migration> iterator = this.migrations.iterator();

            while(iterator.hasNext()) {
                Migration migration = iterator.next();
                String sql = migration.getSql();
                db.execSQL(sql);
            }
        } catch (Exception e) {
            throw e;
        }

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every migration is called on every upgrade, and each decides from the versions whether
        // to act: going from 1 to 3 calls apply(db, 1, 3) on all of them.
        Iterator<Migration> iterator = this.migrations.iterator();

        while(iterator.hasNext()) {
            Migration migration = iterator.next();
            migration.apply(db, oldVersion, newVersion);
        }

    }

    public MigrationDbHelper(List<? extends Migration> migrations, String fileName) {
        // Raising the version 3 makes existing files run onUpgrade the next time they are opened.
        super(AppContext.getContext(), fileName, null, 3);
        this.migrations = (List<Migration>) migrations;
    }

    public static final class Init {
        public Init() {
        }

        public Init(byte marker) {
            this();
        }
    }
}
