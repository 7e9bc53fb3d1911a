/*
 * Holds the outcome of one strategy request: server code, message, log id and the per-placement
 * AdConfig entries that StrategyResponseParser fills in.
 */
package app.ads.strategy;

import java.util.LinkedHashMap;
import java.util.Map;

import ad.model.AdConfig;

public class AdStrategyResult {

    public int resultCode;
    public String message;

    public Map<String, AdConfig> adItems;
    public String logId;

    /**
     * The map is created on the first insert, so getAdItems returns null until an item is put;
     * LinkedHashMap keeps entries in insertion order.
     */
    public void putAdItem(String key, AdConfig adConfig) {
        if (adItems == null) {
            adItems = new LinkedHashMap<>();
        }
        adItems.put(key, adConfig);
    }

    public void setResult(int result) {
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, AdConfig> getAdItems() {
        return adItems;
    }


    /**
     * Only code 1 counts as success, so the default 0 or any other value reads as failed.
     */
    public boolean isFailed() {
        return resultCode != 1;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
