/*
 * Maps ad ids to SSP ids using a JSON list of pairs stored under "ssp.ad.id.data" in a shared
 * LegacyConfig over "ssp_ad_config.prop". The mapping is gated by "ssp.ad.id.enable", which
 * defaults to off. The map is built on the first lookup and kept.
 */
package ad.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import config.LegacyConfig;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("LongLogTag")
public class SspAdConfig extends LegacyConfig {

    public static SspAdConfig instance = null;

    public HashMap<String, String> idMap;

    public SspAdConfig(Context context) {
        super(context, "ssp_ad_config.prop");
    }

    public static SspAdConfig getInstance(Context context) {
        if (null == instance) {
            synchronized (SspAdConfig.class) {
                if (null == instance) {
                    instance = new SspAdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final String getIdDataRaw() {
        return getString("ssp.ad.id.data", "");
    }

    public boolean isIdEnabled() {
        int enable = getInt("ssp.ad.id.enable", 0);
        return enable == 1;
    }

    /**
     * Expects pairs such as [["a1","s1"],["a2","s2"]]: element 0 is the key and element 1 the
     * value, and a repeated key keeps its last value. Pairs put before a JSONException stay, and
     * an empty string creates no map.
     */
    public final synchronized void parseIdMap() {
        String raw = getIdDataRaw();
        if (TextUtils.isEmpty(raw)) {
            return;
        }

        try {
            if (this.idMap == null) {
                this.idMap = new HashMap<>();
            }
            JSONArray pidArrays = new JSONArray(raw);
            for (int i = 0; i < pidArrays.length(); i++) {
                JSONArray ids = pidArrays.getJSONArray(i);
                idMap.put(ids.getString(0), ids.getString(1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSspId(String sspAdId) {
        if (!isIdEnabled()) {
            return null;
        }

        // Parses only while the map is missing or empty, so an empty or unparsable string is
        // parsed again on every call.
        if (idMap == null || idMap.size() <= 0) {
            parseIdMap();
        }

        if (idMap != null && idMap.size() > 0) {
            // Returns null when disabled, when nothing parsed, or when the id has no entry.
            return idMap.get(sspAdId);
        }
        return null;
    }
}
