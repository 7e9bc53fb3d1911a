/*
 * Converts between AdConfig objects and rows of the strategy table, with column names tied to the
 * AdDbHelper schema. toContentValues feeds inserts, and fromCursor rebuilds a config from the row
 * the cursor is on.
 */
package app.ad.strategydb;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdConfig;

public class AdRecordMapper {

    /**
     * Returns the values for one row wrapped in a list, or null for a null config. A missing bid
     * id or ad unit id becomes '' so the NOT NULL columns accept the row.
     */
    public static List<ContentValues> toContentValues(AdConfig adConfig) {
        if (adConfig == null) return null;
        final List<ContentValues> list = new ArrayList<>();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("adPositionId", adConfig.getSlotId());
        contentValues.put("createdTimeInMS", adConfig.getLoadTime());
        contentValues.put("interval", adConfig.getCacheDuration());
        contentValues.put("sessionId", adConfig.getRequestId());
        contentValues.put("strategy_id", adConfig.getBidIdOptional().or(""));
        contentValues.put("strategy_vc", adConfig.getAdUnitIdOptional().or(""));
        list.add(contentValues);
        return list;
    }

    /**
     * Reads only the current row and never moves the cursor. A row with an empty adPositionId
     * gives null, which the repository skips.
     */
    public static AdConfig fromCursor(Cursor cursor) {
        if (cursor == null) return null;
        String adPositionId = cursor.getString(cursor.getColumnIndex("adPositionId"));
        if (TextUtils.isEmpty(adPositionId)) return null;
        String sessionId = cursor.getString(cursor.getColumnIndex("sessionId"));
        long createdTimeInMS = cursor.getLong(cursor.getColumnIndex("createdTimeInMS"));
        long interval = cursor.getLong(cursor.getColumnIndex("interval"));
        String strategyId = cursor.getString(cursor.getColumnIndex("strategy_id"));
        String strategyVc = cursor.getString(cursor.getColumnIndex("strategy_vc"));
        final AdConfig adConfig = new AdConfig(adPositionId);
        adConfig.setCacheDuration(interval);
        adConfig.setLoadTime(createdTimeInMS);
        adConfig.setRequestId(sessionId);
        // Every config read back gets slot key "2", whatever it had when stored, because no column
        // keeps that value.
        adConfig.setSlotKey("2");
        adConfig.setBidId(strategyId);
        adConfig.setAdUnitId(strategyVc);
        return adConfig;
    }
}
