/*
 * Opens the SQLite database that holds one row per ad position, with its session id, load time,
 * cache interval and strategy ids. It hands out a single process-wide helper built on the
 * application context.
 */
package app.ad.strategydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDbHelper extends SQLiteOpenHelper {

    static final String STRATEGY_TABLE = "ad_l_u_s_t";
    /**
     * strategy_id and strategy_vc default to '' so their NOT NULL rule holds when no value is
     * given; interval defaults to 0.
     */
    private static final String STRATEGY_TABLE_CREATOR = "CREATE TABLE if not exists "
            + STRATEGY_TABLE+ "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "adPositionId TEXT NOT NULL,"
            + "sessionId TEXT NOT NULL,"
            + "createdTimeInMS INTEGER NOT NULL,"
            + "interval INTEGER DEFAULT 0,"
            + "strategy_id TEXT NOT NULL DEFAULT '',"
            + "strategy_vc TEXT NOT NULL DEFAULT ''"
            + ")";

    private static final String DATABASE_NAME = "AD_L_U_S";

    private static final int DATABASE_VERSION = 2;

    public static AdDbHelper instance;

    public AdDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Uses a double-checked lock. The helper keeps the application context, not the context passed
     * in.
     */
    public static AdDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDbHelper.class) {
                if (instance == null) {
                    instance = new AdDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Because the table is dropped first, every create, upgrade or downgrade rebuilds it
            // empty. Any error here is swallowed without a trace.
            db.execSQL("DROP TABLE IF EXISTS " + STRATEGY_TABLE);
            db.execSQL(STRATEGY_TABLE_CREATOR);
        } catch (final Exception e) {
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change in either direction goes through onCreate, so stored rows are
        // discarded rather than migrated.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
