/*
 * Creates the user_info table with one profile row per supa_no; IF NOT EXISTS makes repeat calls
 * harmless, and a later insert for the same supa_no replaces the earlier row.
 */
package app.account.db;

import android.database.sqlite.SQLiteDatabase;

public class UserInfoTable {

	public static void createUserInfoTable(SQLiteDatabase writeDb) {
		StringBuffer builder = new StringBuffer();
		builder.append("CREATE TABLE IF NOT EXISTS user_info ( _id INTEGER PRIMARY KEY AUTOINCREMENT,");
		builder.append("supa_no TEXT NOT NULL,");
		builder.append("user_name TEXT,");
		builder.append("nickname TEXT," + "picture_url TEXT," + "bg_picture_url TEXT," + "email TEXT,"
				+ "mobile TEXT," + "self_info TEXT," + "birthydate TEXT," + "work_exp TEXT," + "bindinfo TEXT,"
				+ "address TEXT," + "education TEXT," + "hobbies TEXT," + "user_states INTEGER,"
				+ "gender INTEGER," + "UNIQUE(supa_no) ON CONFLICT REPLACE" + ");");

		writeDb.execSQL(builder.toString());
	}

}
