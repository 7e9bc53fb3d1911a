/*
 * Describes one database operation: its strategy event, its target table, a where clause with
 * arguments, and the values to write.
 */
package org.lorvaria.mediation.am.db;

import android.content.ContentValues;

import ad.strategy.AdStrategyEvent;

public interface Specification {
	public AdStrategyEvent getAdStrategyEvent();

	public String whereClause();

	public String[] whereArgs();

	public ContentValues getContentValues();

	public String getTableName();
}
