/*
 * Keeps FileRecord rows in table f, located by the f_n column, which holds each record's path. The
 * load methods select rows by a name pattern, by the st column or by the counter v_c. save and
 * saveAll write through exists and update, inserting when no row has the path, and incrementCounts
 * adds to v_c. Each write that opens a transaction holds the FileDao class lock. Each read
 * swallows its exceptions, returns what it has and closes its cursor through SqlDao.closeCursor.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FileDao extends SqlDao {
    static {
        new ConstructorMarker((byte) 0);
    }

    public FileDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Selects rows whose f_n matches the LIKE pattern rs_d_%. In LIKE, each _ matches any one
     * character and % any run of characters, so both rs_d_a and rsXdYb match.
     */
    public final List<FileRecord> loadResourceRecords() {
        List<FileRecord> res = new ArrayList<FileRecord>();
        Cursor cursor = null;
        try {
            Cursor q = super.database.query(
                "f",
                null,
                "f_n LIKE ?",
                new String[] { "rs_d_%" },
                null, null, null
            );
            cursor = q;
            // A null cursor or an empty result leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FileRecord fr = new FileRecord(cursor);
                    res.add(fr);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // ignored
        } finally {
            SqlDao.closeCursor(cursor);
        }
        return res;
    }

    /**
     * Selects each row whose st differs from 64, compared through a bound string argument. A row
     * with st NULL is left out too, because NULL != value is not true in SQL.
     */
    public final List<FileRecord> loadActiveRecords() {
        List<FileRecord> res = new ArrayList<FileRecord>();
        Cursor cursor = null;
        try {
            Cursor q = super.database.query(
                "f",
                null,
                "st!=?",
                new String[] { "64" },
                null, null, null
            );
            cursor = q;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FileRecord fr = new FileRecord(cursor);
                    res.add(fr);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // ignored
        } finally {
            SqlDao.closeCursor(cursor);
        }
        return res;
    }

    /**
     * Returns at most ten f_n values, from rows with a positive v_c, largest v_c first; rows with
     * equal v_c have no defined order among themselves.
     */
    public final List<String> loadTopCounts() {
        List<String> res = new ArrayList<String>();
        Cursor cursor = null;
        try {
            Cursor q = super.database.query(
                "f",
                new String[] { "f_n" },
                "v_c>0",
                null,
                null, null,
                "v_c DESC",
                "10"
            );
            cursor = q;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Column 0 is f_n, the only column requested.
                    String name = cursor.getString(0);
                    res.add(name);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // ignored
        } finally {
            SqlDao.closeCursor(cursor);
        }
        return res;
    }

    /**
     * Complement of loadResourceRecords for non-null names. A row with f_n NULL appears in neither
     * list, since NULL NOT LIKE gives no true result.
     */
    public final List<FileRecord> loadOtherRecords() {
        List<FileRecord> res = new ArrayList<FileRecord>();
        Cursor cursor = null;
        try {
            Cursor q = super.database.query(
                "f",
                null,
                "f_n NOT LIKE ?",
                new String[] { "rs_d_%" },
                null, null, null
            );
            cursor = q;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FileRecord fr = new FileRecord(cursor);
                    res.add(fr);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // ignored
        } finally {
            SqlDao.closeCursor(cursor);
        }
        return res;
    }

    /**
     * True when at least one row has f_n equal to the record's path; a failed query also returns
     * false.
     */
    public final boolean exists(FileRecord fr) {
        boolean res = false;
        Cursor cursor = null;
        try {
            Cursor q = super.database.query(
                "f",
                new String[] { "_id" },
                "f_n=?",
                new String[] { fr.path },
                null, null, null
            );
            cursor = q;
            if (cursor != null && cursor.moveToFirst()) {
                res = true;
            }
        } catch (Exception e) {
            // ignored
        } finally {
            SqlDao.closeCursor(cursor);
        }
        return res;
    }

    /**
     * Adds each map value to the v_c of the row whose f_n equals the key, all in one transaction.
     * Keys with no row are skipped, and a failure on one key is swallowed so the rest still run.
     * Example: a v_c of 3 and an entry of 2 store 5.
     */
    public final void incrementCounts(Map<String, Integer> counts) {
        if (counts == null || counts.isEmpty()) {
            return;
        }
        synchronized (FileDao.class) {
            try {
                super.database.beginTransaction();
                for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                    String key = entry.getKey();
                    // Unboxing a null value throws here, outside the inner try. The outer catch
                    // then skips setTransactionSuccessful, and the whole batch rolls back.
                    int inc = entry.getValue();
                    Cursor cursor = null;
                    try {
                        Cursor q = super.database.query(
                            "f",
                            new String[] { "v_c" },
                            "f_n=?",
                            new String[] { key },
                            null, null, null
                        );
                        cursor = q;
                        if (cursor != null && cursor.moveToFirst()) {
                            int cur = cursor.getInt(0);
                            // Plain int addition, so a sum past Integer.MAX_VALUE wraps to a
                            // negative value.
                            int newVal = cur + inc;
                            ContentValues cv = new ContentValues();
                            cv.put("v_c", newVal);
                            super.database.update(
                                "f",
                                cv,
                                "f_n=?",
                                new String[] { key }
                            );
                        }
                    } catch (Exception e) {
                        // ignored
                    } finally {
                        SqlDao.closeCursor(cursor);
                    }
                }
                super.database.setTransactionSuccessful();
            } catch (Exception e) {
                // batch operation failed
            } finally {
                super.endTransactionIfActive();
            }
        }
    }

    /**
     * Writes every value from toValues onto rows whose f_n equals the path. It opens no
     * transaction and takes no lock, and any exception from the update reaches the caller.
     */
    public final void update(FileRecord fr) {
        ContentValues cv = fr.toValues();
        super.database.update(
            "f",
            cv,
            "f_n=?",
            new String[] { fr.path }
        );
    }

    /**
     * Upsert by path inside one locked transaction: update when exists finds the row, insert
     * otherwise. A null record is ignored; any failure is swallowed and rolls the write back.
     */
    public final void save(FileRecord fr) {
        if (fr == null) {
            return;
        }
        synchronized (FileDao.class) {
            try {
                super.database.beginTransaction();
                // The check and the write share the transaction and the class lock, so two saves
                // of the same path through FileDao cannot both insert.
                boolean exists = exists(fr);
                if (exists) {
                    update(fr);
                } else {
                    ContentValues cv = fr.toValues();
                    super.database.insert("f", null, cv);
                }
                super.database.setTransactionSuccessful();
            } catch (Exception e) {
                // save failed
            } finally {
                super.endTransactionIfActive();
            }
        }
    }

    /**
     * Runs the same upsert as save for each record, but in a single transaction, so one exception
     * abandons the whole list.
     */
    public final void saveAll(List<FileRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        synchronized (FileDao.class) {
            try {
                super.database.beginTransaction();
                for (FileRecord fr : records) {
                    boolean exists = exists(fr);
                    if (exists) {
                        update(fr);
                    } else {
                        ContentValues cv = fr.toValues();
                        super.database.insert("f", null, cv);
                    }
                }
                super.database.setTransactionSuccessful();
            } catch (Exception e) {
                // save all failed
            } finally {
                super.endTransactionIfActive();
            }
        }
    }

    public static final class ConstructorMarker {
        public ConstructorMarker() {}

        public ConstructorMarker(byte b) {
            this();
        }
    }
}
