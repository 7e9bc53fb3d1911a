/*
 * Opens the account SQLite database at schema version 5. On a fresh install it creates the
 * account, user_info and share_data tables and then pulls in rows from a legacy account database.
 * On upgrade it brings older schemas forward step by step.
 */
package app.account.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.account.sdk.core.manager.AccountManager;
import com.sdk.core.net.request.RequestCallback;

public class AccountDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 5;
    public Context context;

    public AccountDbHelper(Context context) {
        super(context, "njord_account_db", null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three table creations share one transaction, which is committed before the legacy
        // copy starts.
        db.beginTransaction();
        AccountTables.createAccountTable(db);
        UserInfoTable.createUserInfoTable(db);
        ShareDataStore.ShareDataTable.createShareDataTable(db);
        db.setTransactionSuccessful();
        db.endTransaction();
        // Migration runs after the commit because it inserts into the account table created above.
        AccountTables.migrateLegacyAccounts(context, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps add up: a version-2 database gets share_data, then the ac_vtoken column, then
        // an account refresh, while a version-4 database changes nothing.
        if (oldVersion < 3) {
            ShareDataStore.ShareDataTable.createShareDataTable(db);
        }
        if (oldVersion < 4) {
            AccountTables.addVtokenColumn(db);
            AccountManager.refreshAccount(context.getApplicationContext(), (RequestCallback) null);
        }
    }

}
