/*
 * Keeps ads in a list per key, sorts each list by descending cost as ads are added, and drops ads
 * whose isValidAd is false whenever a lookup walks a list. pollAd removes and returns the first
 * valid ad whose cost reaches a price. hasNoAdAbove and hasNoValidAd walk the list the same way,
 * pruning as they go, but take nothing. The map is a ConcurrentHashMap, but each value is a plain
 * ArrayList that adds and scans change in place.
 */
package app.ad.cache;

import android.text.TextUtils;

import app.ad.core.model.BaseAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 广告缓存
 */
public class AdCache<Ad extends BaseAd> {
    /**
     * Maps a key to its ads; the list for a key is created by the first addAd for that key.
     */
    public ConcurrentHashMap<String, ArrayList<Ad>> adsByKey = new ConcurrentHashMap<>();
    
    /**
     * Because lists are kept in descending cost order, the first valid ad that meets the price is
     * the costliest valid one. With costs [50, 30, 10] and price 20, the ad costing 50 is returned
     * and the list becomes [30, 10]; if that ad were invalid, it would be dropped and the ad
     * costing 30 returned. An empty key returns null.
     */
    public Ad pollAd(String key, int price) {
        if(TextUtils.isEmpty(key)) {
            return null;
        }

        // The map field is public and can be set to null from outside, so it is recreated before
        // use.
        if (adsByKey == null)
            adsByKey = new ConcurrentHashMap<>();

        List<Ad> adWrappers = adsByKey.get(key);
        
        if(adWrappers != null && !adWrappers.isEmpty()) {
            if (adWrappers != null && adWrappers.size() > 0) {
                for (Iterator<Ad> it = adWrappers.iterator(); it.hasNext(); ) {
                    BaseAd ad = it.next();
	                // Removing through the iterator lets the loop keep walking the list after a
	                // removal.
	                if (!ad.isValidAd()) {
		                it.remove();
		                continue;
	                }
                    if (ad.getCost() >= price) {
                    	it.remove();
                        return (Ad) ad;
                    }
                }
            }
                
        }
        return null;
    }

    /**
     *
     * 没有cost不低于price的有效广告时返回true，顺带移除无效广告
     */
    public boolean hasNoAdAbove(String key, int price) {
        // An empty key counts as having no qualifying ad.
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        if (adsByKey == null)
            adsByKey = new ConcurrentHashMap<>();

        List<Ad> adWrappers = adsByKey.get(key);

        if (adWrappers != null && !adWrappers.isEmpty()) {
            if (adWrappers.size() > 0) {
                for (Iterator<Ad> it = adWrappers.iterator(); it.hasNext(); ) {
                    Ad ad = it.next();
                    if (!ad.isValidAd()) {
                        it.remove();
                        continue;
                    }
                    // Unlike pollAd, a qualifying ad is left in the list. With costs [40, 15] and
                    // price 20, this returns false; with price 50, it returns true.
                    if (ad.getCost() >= price) {
                        return false;
                    }
                }
            }
        }
        return true;

    }
    
    /**
     * The first ad for a key gets a fresh one-element list. Later ads are appended and the whole
     * list is re-sorted, which keeps pollAd's first match the costliest.
     */
    public void addAd(String key, String tag,Ad adWrapper) {
        ArrayList<Ad> adWrappers = adsByKey.get(key);
        if(adWrappers == null) {
            adWrappers = new ArrayList<>();
            adWrappers.add(adWrapper);
            adsByKey.put(key, adWrappers);
        } else {
            adWrappers.add(adWrapper);
            sortByCost(adWrappers);
            adsByKey.put(key, adWrappers);
        }

    }

    /**
     * 按cost降序排序
     */
    public final void sortByCost(List<Ad> adWrappers) {
        // Lists of zero or one element are already in order.
        if(!adWrappers.isEmpty() && adWrappers.size() > 1) {
            Collections.sort(adWrappers, new Comparator<BaseAd>() {
                    public int compare(BaseAd lhs, BaseAd rhs) {
                        int rhsValue;
                        int lhsValue;
                        if (rhs.getCost() > 0 && lhs.getCost() > 0) {
                            rhsValue = rhs.getCost();
                            lhsValue = lhs.getCost();
                        } else {
                            rhsValue = rhs.getCost();
                            lhsValue = lhs.getCost();
                        }

                        // rhs minus lhs gives descending order: with lhs 10 and rhs 30 the result
                        // is 20, so rhs sorts first. Collections.sort is stable, so ads of equal
                        // cost keep their insertion order.
                        return rhsValue - lhsValue;
                    }
                });
        }
    }

    /**
     * Returns false at the first valid ad. Any invalid ads before it are removed, and the ads
     * after it are not examined.
     */
    public boolean hasNoValidAd(String key){
        if (TextUtils.isEmpty(key)) {
            return true;
        }

        if (adsByKey == null)
            adsByKey = new ConcurrentHashMap<>();

        List<Ad> adWrappers = adsByKey.get(key);

        if (adWrappers != null && !adWrappers.isEmpty()) {
            if (adWrappers != null && adWrappers.size() > 0) {
                for (Iterator<Ad> it = adWrappers.iterator(); it.hasNext(); ) {
                    Ad ad = it.next();
                    if (!ad.isValidAd()) {
                        it.remove();
                        continue;
                    }
                    return false;
                }
            }
        }
        return true;
    }
}
