/*
 * Supplies the CREATE statement for table aa and an upgrade hook that makes no change, so a table
 * aa that already exists keeps the columns it was created with.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public final class CacheSchema implements TableSchema {
   @Override
   public String getCreateSql() {
      // Column p is UNIQUE, so SQLite rejects a second row with the same p.
      return "CREATE TABLE IF NOT EXISTS aa (_id INTEGER PRIMARY KEY,p TEXT UNIQUE,vn TEXT,vc INTEGER,d_u TEXT,d_m TEXT,d_s INTEGER,m_d TEXT,t1 TEXT,t2 TEXT,i_u TEXT,b TEXT,a TEXT,f INTEGER,ts INTEGER,n_i_u TEXT,n_t1 TEXT,n_t2 TEXT,a_l TEXT,a_i TEXT,s INTEGER);";
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }

   static {
      new ConstructorMarker((byte) 0);
   }

   public static final class ConstructorMarker {
      public ConstructorMarker() {
      }

      public ConstructorMarker(byte b) {
         this();
      }
   }
}
