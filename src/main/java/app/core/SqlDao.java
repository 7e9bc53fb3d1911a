/*
 * Base class for the DAOs. It holds the SQLiteDatabase they share and two cleanup helpers called
 * from their finally blocks; endTransactionIfActive swallows its own errors, so a failed cleanup
 * there cannot replace the result of the work.
 */
package app.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

public abstract class SqlDao {
    public final SQLiteDatabase database;

    public SqlDao(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Ends the transaction only if one is open and ignores any error. Whether the end commits or
     * rolls back depends on whether setTransactionSuccessful ran first.
     */
    public final void endTransactionIfActive() {
        try {
            if (this.database.inTransaction()) {
                this.database.endTransaction();
            }
        } catch (Exception ignored) {}
    }

    static {
        new Companion((byte) 0);
    }

    public static final void closeCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        // From API 16 the close goes to sdk.util.CloseUtils; below that the cursor is closed
        // directly and errors are ignored.
        if (Build.VERSION.SDK_INT >= 16) {
            sdk.util.CloseUtils.close(cursor);
            return;
        }
        try {
            cursor.close();
        } catch (Exception ignored) {}
    }

    public static final class Companion {
        public Companion() {}

        public Companion(byte b) {
            this();
        }
    }
}
