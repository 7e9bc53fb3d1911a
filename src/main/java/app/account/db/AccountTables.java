/*
 * Creates the account table, adds its ac_vtoken column to older schemas, and copies rows from a
 * legacy account database. Migration resolves the legacy database name from a byte table and reads
 * every row of that database's account table. It upserts each row into the writable database and
 * then deletes the legacy database files. createAccountTable holds the current schema, so a fresh
 * table already has ac_vtoken and never needs addVtokenColumn.
 */
package app.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import account.util.ClientUtils;
import app.device.CryptoUtils;
import sdk.io.FileUtils;

import java.io.File;

public class AccountTables {

	public static void migrateLegacyAccounts(Context context, SQLiteDatabase writeDb) {
		if (context == null || writeDb == null || !writeDb.isOpen()) {
			return;
		}
		byte[] encoded = new byte[]{0x16, 0x07, 0x57, 0x37, (byte)0xF5, 0x16, 0x36, 0x36, (byte)0xF6, 0x57, (byte)0xE6, 0x47, (byte)0xF5, 0x46, 0x26};
		String legacyDbName = CryptoUtils.decrypt(encoded);
		// If the resolved name equals the live database name, the prefix-based deletion below
		// would remove the live database files, so the method stops here.
		if (TextUtils.equals("njord_account_db", legacyDbName)) {
			return;
		}
		String legacyDbPath = null;
		try {
			// A missing legacy file means there is nothing to migrate; an exception while
			// resolving the path also leaves the path empty and ends the method.
			File file = context.getDatabasePath(legacyDbName);
			if (file == null || !file.exists()) {
				return;
			}
			legacyDbPath = file.getAbsolutePath();
		} catch (Exception e) {
			legacyDbPath = null;
		}
		if (TextUtils.isEmpty(legacyDbPath)) {
			return;
		}
		Cursor c = null;
		try {
			// The legacy file is only read here: it is opened read-only and all columns of its
			// account table are fetched.
			SQLiteDatabase legacyDb = SQLiteDatabase.openDatabase(legacyDbPath, null, SQLiteDatabase.OPEN_READONLY);
			c = legacyDb.query("account", null, null, null, null, null, null);
			if (c != null && c.moveToFirst()) {
				do {
					ContentValues values = new ContentValues();
					// These columns mirror the current schema except ac_vtoken, which stays null
					// for migrated rows; any exception here skips the remaining rows and the file
					// deletion.
					values.put("ac_supa_no", c.getString(c.getColumnIndex("ac_supa_no")));
					values.put("ac_uid", c.getString(c.getColumnIndex("ac_uid")));
					values.put("ac_login_type", c.getInt(c.getColumnIndex("ac_login_type")));
					values.put("ac_nickname", c.getString(c.getColumnIndex("ac_nickname")));
					values.put("ac_picture_url", c.getString(c.getColumnIndex("ac_picture_url")));
					values.put("ac_bg_picture_url", c.getString(c.getColumnIndex("ac_bg_picture_url")));
					values.put("ac_accesstoken", c.getString(c.getColumnIndex("ac_accesstoken")));
					values.put("ac_status", c.getInt(c.getColumnIndex("ac_status")));
					values.put("ac_session_status", c.getInt(c.getColumnIndex("ac_session_status")));
					values.put("ac_sid", c.getString(c.getColumnIndex("ac_sid")));
					values.put("ac_identity", c.getString(c.getColumnIndex("ac_identity")));
					values.put("ac_servertime", c.getLong(c.getColumnIndex("ac_servertime")));
					values.put("ac_random", c.getString(c.getColumnIndex("ac_random")));
					values.put("ac_source_app", c.getString(c.getColumnIndex("ac_source_app")));
					// Together with UNIQUE(ac_supa_no) ON CONFLICT REPLACE, a legacy row whose
					// ac_supa_no already exists overwrites that row instead of failing.
					writeDb.insertWithOnConflict("account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				} while (c.moveToNext());
			}
			if (legacyDb != null && legacyDb.isOpen()) {
				legacyDb.close();
			}
			// Matching by prefix also removes companion files named after the legacy database,
			// such as SQLite journal files; this runs only if every row was copied without an
			// exception.
			for (String name : context.databaseList()) {
				if (name.startsWith(legacyDbName)) {
					FileUtils.delete(context.getDatabasePath(name));
				}
			}
		} catch (Exception ignored) {
		} finally {
			ClientUtils.closeQuietly(c);
		}
	}

	public static void createAccountTable(SQLiteDatabase writeDb) {
		// With the UNIQUE ON CONFLICT REPLACE clause, a plain insert for an existing ac_supa_no
		// replaces the old row, so every ac_supa_no appears in at most one row.
		writeDb.execSQL("CREATE TABLE account ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
		        + "ac_login_type INTEGER NOT NULL," + "ac_supa_no TEXT NOT NULL," + "ac_uid TEXT,"
		        + "ac_nickname TEXT," + "ac_picture_url TEXT," + "ac_bg_picture_url TEXT," + "ac_source_app TEXT,"
		        + "ac_status INTEGER NOT NULL," + "ac_sid TEXT," + "ac_session_status INTEGER NOT NULL,"
		        + "ac_accesstoken TEXT," + "ac_identity TEXT," + "ac_servertime INTEGER," + "ac_random TEXT," + "ac_vtoken TEXT,"
		        + "UNIQUE(ac_supa_no) ON CONFLICT REPLACE" + ");");
	}

	public static void addVtokenColumn(SQLiteDatabase writeDb) {
		// A null or closed database is skipped silently; SQLite rejects adding a column that
		// already exists, so this must only run on tables that lack ac_vtoken.
		if (null != writeDb && writeDb.isOpen())
			writeDb.execSQL("ALTER TABLE account ADD COLUMN ac_vtoken TEXT;");
	}

}
