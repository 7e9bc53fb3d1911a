/*
 * Stores ad position configs in SQLite and mirrors them in StrategyStore. add writes each
 * qualifying config to the store and replaces its row inside one transaction. query reads the rows
 * a specification selects and attaches ad groups fetched from StrategyStore. remove(List) clears
 * both the store and the rows. One shared instance opens the database handle once in its
 * constructor.
 */
package app.ad.strategydb;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lorvaria.mediation.am.db.DBLogRecord;
import org.lorvaria.mediation.am.db.Repository;
import org.lorvaria.mediation.am.db.Specification;

import ad.model.AdConfig;
import ad.strategy.AdStrategyEvent;
import app.ad.strategycache.StrategyQuery;
import app.ad.strategycache.StrategyStore;
import app.core.AppContext;

@SuppressLint("LongLogTag")
public class AdStrategyRepository implements Repository<Map<String, AdConfig>, List<String>> {

    public SQLiteDatabase database;

    public static volatile AdStrategyRepository instance;

    public AdStrategyRepository() {
        try {
            // A failure here is swallowed and database stays null. Later calls then fail inside
            // their own try blocks and return their fallback values.
            database = AdDbHelper.getInstance(AppContext.getContext()).getWritableDatabase();
            new DBLogRecord();
        } catch (Exception ex) {
        }
    }

    public static AdStrategyRepository getInstance() {
        if (instance == null) {
            synchronized (AdStrategyRepository.class) {
                if (instance == null) {
                    instance = new AdStrategyRepository();
                }
            }
        }
        return instance;
    }

    @Override
    public @NonNull
    Map<String, AdConfig> query(Specification specification) {
        DBLogRecord record = new DBLogRecord();
        Map< String, AdConfig> adConfigMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = database.query(specification.getTableName(), null, specification.whereClause(),
                    specification.whereArgs(), null, null, null);
            while (cursor.moveToNext()) {
                AdConfig adConfig = AdRecordMapper.fromCursor(cursor);
                if (adConfig != null) {
                    String slotId = adConfig.getSlotId();
                    // The groups come from a store query built from the specification's event, not
                    // from the row, so every config in one call gets the same groups.
                    adConfig.addAllGroups(StrategyStore.getInstance()
                            .query(new StrategyQuery(specification.getAdStrategyEvent())).getAdGroups());
                    // The map is keyed by slot id, so when two rows share an id, the later row
                    // replaces the earlier one.
                    adConfigMap.put(slotId, adConfig);
                }
            }
        } catch (SQLiteFullException ex) {
            //database full
        } catch (Exception ex) {
            ex.printStackTrace();
            // Other failures are logged through DBLogRecord unless the event is silent; a full
            // database is ignored without logging.
            final AdStrategyEvent adStrategyEvent = specification.getAdStrategyEvent();
            if (!adStrategyEvent.isSilent()) {
                record.exceptionDBRecord(adStrategyEvent, ex.getClass().getName());
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        // Never null: after a failure it returns whatever was collected before it, possibly an
        // empty map.
        return adConfigMap;
    }

    @Override
    public long add(Map< String, AdConfig> items) {
        if (items == null || items.size() == 0) {
            return -1;
        }

        long count = 0;
        try {
            database.beginTransaction();
            for (Map.Entry<String, AdConfig> itemEntry : items.entrySet()) {
                String id = itemEntry.getKey();
                AdConfig adConfig = itemEntry.getValue();
                // Only configs with a positive cache duration and at least one ad group are kept;
                // the rest are skipped and add nothing to count.
                if (adConfig != null && adConfig.getCacheDuration() > 0 &&
                        adConfig.getAdGroups() != null && !adConfig.getAdGroups().isEmpty()) {
                    // The store is updated before the row is written, so it keeps the config even
                    // if the transaction later rolls back.
                    addToStrategyCache(adConfig);
                    // Deleting by the map key first leaves at most one row per position.
                    database.delete(AdDbHelper.STRATEGY_TABLE, "adPositionId=?", new String[]{id});
                    List<ContentValues> contentValuesList = AdRecordMapper.toContentValues(adConfig);
                    if (contentValuesList == null || contentValuesList.size() == 0) continue;
                    for (ContentValues contentValues : contentValuesList) {
                        try {
                            // insertOrThrow returns the new row id, and that id is what gets added
                            // to count.
                            count += database.insertOrThrow(AdDbHelper.STRATEGY_TABLE, null, contentValues);
                        } catch (Exception e) {
                            // a failed insert rolls back the whole batch
                            database.endTransaction();
                            return -1;
                        }
                    }
                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            // Ends an open transaction without marking it successful, so the batch rolls back,
            // while count still holds what was added before the failure.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return count;
    }

    @Override
    public long update(Specification spec) {
        return 0;
    }

    @Override
    public long remove(Specification spec) {
        return 0;
    }

    public final void addToStrategyCache(AdConfig item) {
        StrategyStore.getInstance().add(item);
    }

    @Override
    public long remove(List<String> positionIds) {
        try {
            // The store is cleared before the delete and stays cleared if the delete throws.
            StrategyStore.getInstance().remove(positionIds);
            // one placeholder per position id
            StringBuilder whereClause = new StringBuilder("adPositionId=?");
            // Builds one placeholder per id, e.g. three ids give adPositionId=? OR adPositionId=?
            // OR adPositionId=?, matching the argument array.
            for (int i = 1; i < positionIds.size(); i++) {
                whereClause.append(" OR adPositionId=?");
            }
            // Returns the number of rows deleted, or 0 when anything above throws, including for a
            // null list.
            return database.delete(AdDbHelper.STRATEGY_TABLE, whereClause.toString(), positionIds.toArray(new String[0]));
        } catch (Exception ex) {
            return 0;
        }
    }
}
