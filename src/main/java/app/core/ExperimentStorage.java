/*
 * Keeps the engine's property file records, keyed single values and experiments in one SQLite
 * database, cloud_config.db. Every public method first calls db(), which opens the database on
 * first use and returns the same helper's database afterwards. Each method then either runs SQL on
 * table a itself or hands the database to FileDao or ExpDao. The helper is built with three
 * schemas: the f table from FileRecord, the exp table and ResourceTableSchema.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The engine's database: property file records (table f), single values by module (table a) and
 * experiments (table exp).
 */
public final class ExperimentStorage {
    public static final ExperimentStorage INSTANCE = new ExperimentStorage();

    private static MigrationDbHelper helper;

    /**
     * Synchronized so that two threads calling it for the first time cannot each build a helper;
     * later calls only ask the existing helper for its writable database.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new MigrationDbHelper(Arrays.asList(schema(FileRecord.CREATE_SQL),
                    schema("CREATE TABLE IF NOT EXISTS exp (_id INTEGER PRIMARY KEY,fid TEXT,lid TEXT,vid TEXT,et INTEGER,wo INTEGER,cfg TEXT);"),
                    new ResourceTableSchema()), "cloud_config.db");
        }
        return helper.getWritableDb();
    }

    /**
     * Wraps a fixed create statement as a TableSchema whose upgrade step does nothing, so a
     * version change leaves these tables and their rows as they are.
     */
    private static TableSchema schema(final String sql) {
        return new TableSchema() {
            @Override
            public String getCreateSql() {
                return sql;
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The names of the stored property files. */
    public static String[] getKeys() {
        List<FileRecord> records = new FileDao(db()).loadActiveRecords();
        String[] keys = new String[records.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = records.get(i).path;
        }
        return keys;
    }

    /** A single stored value, or null. */
    public static String getValue(String key) {
        Cursor cursor = null;
        try {
            // Rows for the key are ordered by ut, newest first, and only one is read, so if
            // several rows share the key the latest written wins; a missing key or any error gives
            // null.
            cursor = db().query("a", new String[]{"v"}, "k=?", new String[]{key}, null, null, "ut DESC", "1");
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            SqlDao.closeCursor(cursor);
        }
    }

    /** Stores a module's values, each replacing the one stored under its key. */
    public static void saveValues(String module, Map<String, String> values) {
        SQLiteDatabase db = db();
        // All keys go in one transaction: if a delete or insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back every key of this call.
        db.beginTransaction();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                // The old row is removed by key alone, whatever module stored it, so saving key x
                // for module m2 replaces what m1 stored under x.
                db.delete("a", "k=?", new String[]{entry.getKey()});
                ContentValues row = new ContentValues();
                row.put("k", entry.getKey());
                row.put("v", entry.getValue());
                row.put("m_n", module);
                row.put("ut", System.currentTimeMillis());
                db.insert("a", null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void saveList(List<FileRecord> records) {
        new FileDao(db()).saveAll(records);
    }

    public static void saveRecord(FileRecord record) {
        new FileDao(db()).save(record);
    }

    /** The stored file records; ResourceUpdater fetches those whose file is missing or differs. */
    public static List<FileRecord> getPendingResources() {
        return new FileDao(db()).loadActiveRecords();
    }

    public static void incrementCounts(Map<String, Integer> counts) {
        new FileDao(db()).incrementCounts(counts);
    }

    public static Collection<Experiment> loadAll() {
        return new ExpDao(db()).loadExpressions();
    }

    /** Stores the merged experiments in place of the old ones. */
    public static boolean downloadMissing(List<Experiment> experiments) {
        return new ExpDao(db()).replaceExpressions(experiments);
    }

    public static boolean saveExperiments(List<Experiment> experiments, boolean taking) {
        return new ExpDao(db()).updateFlags(experiments, taking);
    }

    /** Drops the stored values of the given keys. */
    public static void deleteFiles(Set<String> keys) {
        for (String key : new ArrayList<>(keys)) {
            db().delete("a", "k=?", new String[]{key});
        }
    }
}
