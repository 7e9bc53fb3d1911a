/*
 * Selects the strategy table rows whose adPositionId is any of the ids carried by an
 * AdStrategyEvent, for use by AdStrategyRepository.query.
 */
package app.ad.strategydb;

import android.content.ContentValues;

import java.util.List;

import org.lorvaria.mediation.am.db.Specification;

import ad.strategy.AdStrategyEvent;

public class AdStrategySpecification implements Specification {

    public AdStrategyEvent adStrategyEvent;

    public AdStrategySpecification(AdStrategyEvent adStrategyEvent) {
        this.adStrategyEvent = adStrategyEvent;
    }

    @Override
    public AdStrategyEvent getAdStrategyEvent() {
        return adStrategyEvent;
    }

    @Override
    public String whereClause() {
        // Two ids give adPositionId=? OR adPositionId=?, and an empty list gives an empty string.
        // The builder size is only a starting capacity.
        List<String> positionIds = adStrategyEvent.getAdPositionIds();
        StringBuilder sb = new StringBuilder(positionIds.size() * 3);
        for (int i = 0; i < positionIds.size(); i++) {
            sb.append("adPositionId").append("=?");
            if (i != positionIds.size() - 1) {
                sb.append(" OR ");
            }
        }
        return sb.toString();
    }

    @Override
    public String[] whereArgs() {
        // The arguments follow list order, so the nth value binds to the nth placeholder in
        // whereClause.
        return adStrategyEvent.getAdPositionIds().toArray(new String[0]);
    }

    @Override
    public ContentValues getContentValues() {
        return null;
    }

    @Override
    public String getTableName() {
        return AdDbHelper.STRATEGY_TABLE;
    }
}
