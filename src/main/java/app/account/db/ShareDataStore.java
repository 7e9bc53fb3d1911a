/*
 * Stores and reads single text values by key in the share_data table, going through the app's
 * content provider rather than a database handle. putValue accepts strings and boxed primitives
 * and writes their String.valueOf text. getValue returns that raw text, so callers parse the type
 * back themselves.
 */
package app.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import account.util.ClientUtils;

import org.n.account.core.data.DbProvider;

public class ShareDataStore {

	public static String getValue(Context context, String key) {
		String value = null;
		// Returns null when the key is absent, the query gives no cursor, or reading fails.
		Cursor cursor = context.getContentResolver().query(DbProvider.getShareDataUri(context), null, "s_k=?",
				new String[] { key }, null);
		try {
			if (null != cursor && cursor.moveToFirst())
				value = cursor.getString(cursor.getColumnIndex("s_v"));
		} catch (Exception e) {
		} finally {
			ClientUtils.closeQuietly(cursor);
		}
		return value;
	}

	public static void saveSupaNo(Context context, String supaNo) {
		putValue(context, "Key_supa_no", supaNo);
	}

	public static <T> boolean putValue(Context context, String key, T value) {
		ContentValues contentValues = new ContentValues(2);
		contentValues.put("s_k", key);
		// The type check uses the simple class name, so a null value throws NullPointerException
		// here and any other type, such as a Character, returns false.
		switch (value.getClass().getSimpleName()) {
			case "Integer":
			case "Boolean":
			case "Long":
			case "Float":
			case "Double":
			case "String":
				break;
			default:
				return false;
		}
		try {
			contentValues.put("s_v", String.valueOf(value));
			Uri uri = context.getContentResolver().insert(DbProvider.getShareDataUri(context), contentValues);
			return (null != uri);
		} catch (Exception ex) {
			return false;
		}

	}

	public static class ShareDataTable {

		public static void createShareDataTable(SQLiteDatabase writeDb) {
			StringBuffer builder = new StringBuffer();
			builder.append("CREATE TABLE IF NOT EXISTS share_data ( s_id INTEGER PRIMARY KEY AUTOINCREMENT,");
			builder.append("s_k TEXT NOT NULL,");
			builder.append("s_v TEXT,");
			// Because s_k is unique with ON CONFLICT REPLACE, inserting an existing key replaces
			// its row; IF NOT EXISTS lets both onCreate and onUpgrade call this.
			builder.append("UNIQUE(s_k) ON CONFLICT REPLACE" + ");");

			writeDb.execSQL(builder.toString());
		}
	}

}
