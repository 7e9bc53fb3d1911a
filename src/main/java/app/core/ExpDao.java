/*
 * Reads and writes Experiment rows in the exp table through the database held by SqlDao.
 * replaceExpressions swaps the whole table in one transaction and stores each record's configs as
 * comma-joined cfg text. loadExpressions turns every row back into an Experiment, splitting that
 * text again. updateFlags rewrites only the wo column of matching rows. In every direction, wo
 * stores the boolean as 1 or 0.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ExpDao extends SqlDao {
    public ExpDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Returns whatever rows were read before an exception, and an empty set when the query yields
     * no cursor or no rows; the cursor is closed in every case.
     */
    public final Set<Experiment> loadExpressions() {
        Set mut = new HashSet();
        Cursor cursor = null;
        try {
            Cursor rs = super.database.query("exp", null, null, null, null, null, null);
            cursor = rs;
            if (rs == null) {
                return mut;
            }
            // Column indexes are looked up once, on the first row, and reused for every later row.
            if (rs.moveToFirst()) {
                int fIdx = rs.getColumnIndex("fid");
                int lIdx = rs.getColumnIndex("lid");
                int vIdx = rs.getColumnIndex("vid");
                int tIdx = rs.getColumnIndex("et");
                int cfgIdx = rs.getColumnIndex("cfg");
                int wIdx = rs.getColumnIndex("wo");
                do {
                    String cfg = rs.getString(cfgIdx);
                    // The split reverses the join in replaceExpressions: "a,b" gives {a, b}, an
                    // empty cfg gives a set holding one empty string, and duplicate configs
                    // collapse into one. wo reads as true only when it is exactly 1.
                    Experiment exp = new Experiment(
                        rs.getString(fIdx),
                        rs.getString(lIdx),
                        rs.getString(vIdx),
                        kotlin.collections.CollectionsKt.toSet(kotlin.text.StringsKt.split(cfg, new String[]{","}, false, 0)),
                        rs.getLong(tIdx),
                        rs.getInt(wIdx) == 1
                    );
                    mut.add(exp);
                } while (rs.moveToNext());
            }
        } catch (Exception e) {
            return mut;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mut;
    }

    /**
     * Returns false if any step throws. The transaction is then never marked successful, so ending
     * it rolls back the delete and the table keeps its previous rows.
     */
    public final boolean replaceExpressions(List<Experiment> exps) {
        boolean result = true;
        SQLiteDatabase db = super.database;
        try {
            // The lock is on the class, so replacements from every ExpDao instance in the process
            // run one at a time; the transaction is ended in the finally block after the lock is
            // released.
            synchronized (ExpDao.class) {
                db.beginTransaction();
                db.delete("exp", null, null);
                for (Experiment exp : exps) {
                    ContentValues cv = new ContentValues();
                    cv.put("fid", exp.factorId);
                    cv.put("lid", exp.levelId);
                    cv.put("vid", exp.variantId);
                    cv.put("et", exp.expireTime);
                    cv.put("wo", exp.winOnly ? 1 : 0);
                    // A config that itself contains a comma comes back from loadExpressions as two
                    // values.
                    String joined = android.text.TextUtils.join(",", exp.configs);
                    cv.put("cfg", joined);
                    db.insert("exp", null, cv);
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            result = false;
        } finally {
            super.endTransactionIfActive();
        }
        return result;
    }

    /**
     * Sets wo to 1 when win is true and to 0 otherwise, on each row whose fid, lid and vid all
     * match an entry; an entry with no matching row changes nothing. Returns false if an update
     * throws, and the whole batch then rolls back.
     */
    public final boolean updateFlags(List<Experiment> exps, boolean win) {
        boolean result = true;
        SQLiteDatabase db = super.database;
        // A single ContentValues holding only wo serves every update, since no other column
        // changes.
        ContentValues cv = new ContentValues();
        cv.put("wo", win ? 1 : 0);
        try {
            db.beginTransaction();
            for (Experiment exp : exps) {
                String where = "fid=? and lid=? and vid=?";
                String[] args = new String[]{
                    exp.factorId,
                    exp.levelId,
                    exp.variantId
                };
                db.update("exp", cv, where, args);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        return result;
    }
}
