package app.core;

import android.database.sqlite.SQLiteDatabase;

/** The schema of one table of the engine's database. */
public interface TableSchema extends Migration {
    String getCreateSql();

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    @Override
    default String getSql() {
        return getCreateSql();
    }

    @Override
    default void apply(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
