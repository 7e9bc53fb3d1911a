/*
 * Supplies the CREATE statement for table a, with an onUpgrade that changes nothing. Because of IF
 * NOT EXISTS, a table a that already exists keeps the columns it was created with.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;

public final class ResourceTableSchema implements TableSchema {
   @Override
   public String getCreateSql() {
      return "CREATE TABLE IF NOT EXISTS a (_id INTEGER PRIMARY KEY,k TEXT ,v BLOB,a INTEGER,v_c INTEGER,m_n TEXT,ut INTEGER);";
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
