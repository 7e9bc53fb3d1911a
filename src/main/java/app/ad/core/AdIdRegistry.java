package app.ad.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdIdRegistry {
    public static final Map<String, String> placementToUnit = new ConcurrentHashMap<>();
    public static final Map<String, String> placementToClass = new ConcurrentHashMap<>();
    public static final Map<String, String> unitToPlacement = new ConcurrentHashMap<>();

    /**
     * The context argument is not used. Re-registering a placement overwrites its unit and class,
     * but the old unit's reverse entry stays.
     */
    public static void register(Context context, String className, String placementId, String unitId) {
        placementToUnit.put(placementId, unitId);
        placementToClass.put(placementId, className);
        unitToPlacement.put(unitId, placementId);
    }

    /**
     * Returns null for a placement that was never registered.
     */
    public static String getClassName(String placementId) {
        return placementToClass.get(placementId);
    }

    /**
     * Reverse lookup; if two placements share a unit, the later registration wins.
     */
    public static String getPlacementByUnit(String unitId) {
        return unitToPlacement.get(unitId);
    }

    public static String getUnitId(String placementId) {
        return placementToUnit.get(placementId);
    }
}
