/*
 * Keeps a per-slot table of placement weights parsed from a JSON array. The array is read from a
 * local file, or from a bundled asset when the file yields nothing. The constructor calls reload,
 * which parses only when this class's enable flag is 1, so a disabled filter starts with an empty
 * table. Lookups go through getPlacementWeight, which answers 0 for anything disabled, blank or
 * absent.
 */
package ad.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.core.AppContext;
import config.LegacyConfig;
import app.device.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class PlacementIdFilter extends LegacyConfig {
    private static final String TAG = "Hulk" + '.' + "FilterPlacementIdCloud";

    private static final String PREF_FILE_NAME = "e_p_l_c.prop";
    private static final String EXAMPLE_ASSET_NAME = "e_p_l";

    public static PlacementIdFilter instance;

    public Context context;

    public ConcurrentHashMap<String, HashMap<String, Integer>> placements = new ConcurrentHashMap<String, HashMap<String, Integer>>();

    public static void clearPrefs(@NonNull AppContext.HubListener adHubListener) {
        AppContext.removeListener(adHubListener, PREF_FILE_NAME);
    }

    public PlacementIdFilter(Context context) {
        super(context, PREF_FILE_NAME);
        this.context = context;
        // The table is filled here at construction. A later change to the enable flag does not
        // refill it until reload is called again.
        reload();
    }

    public static PlacementIdFilter getInstance(Context context) {
        if (instance == null) {
            synchronized (PlacementIdFilter.class) {
                if (instance == null) {
                    instance = new PlacementIdFilter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return getInt("enable", 0) == 1;
    }

    /**
     * Input such as [{"adPositionId":"A","placementId":{"p1":3,"p2":1}}] yields placements
     * {A={p1=3, p2=1}}. Empty text or an empty array leaves the previous table untouched, because
     * the table is cleared only after a non-empty array has parsed.
     */
    public final void parseConfig() {
        String configText = getConfigText();
        if (TextUtils.isEmpty(configText)) {
            return;
        }
        try {
            JSONArray json = new JSONArray(configText);
            int length = json.length();
            if (length == 0) {
                return;
            }

            placements.clear();
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.getJSONObject(i);

                if (jsonObject.has("adPositionId")) {
                    String adPositionId = jsonObject.getString("adPositionId");
                    if (!TextUtils.isEmpty(adPositionId) && jsonObject.has("placementId")) {
                        HashMap<String, Integer> placementsWeightTmp = new HashMap<>();
                        JSONObject placementObject = jsonObject.getJSONObject("placementId");
                        Iterator<String> it = placementObject.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            // getInt throws JSONException for a non-numeric weight, which ends the
                            // whole loop. Slots put before the error stay in the table; later ones
                            // are lost.
                            placementsWeightTmp.put(key, placementObject.getInt(key));
                        }
                        // An object whose placementId map is empty is skipped. A repeated
                        // adPositionId overwrites the earlier entry.
                        if (placementsWeightTmp.size() > 0) {
                            placements.put(adPositionId, placementsWeightTmp);
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }

    public void reload() {
        if (isEnabled()) {
            parseConfig();
        }
    }

    /**
     * An IllegalStateException from FileUtils is logged and treated like a missing file. A null or
     * empty result falls back to the asset of the same name. If the asset cannot be opened, the
     * first result, possibly null, is returned.
     */
    public final String readConfigText(Context context) {
        String configText = null;

        try {
            configText = FileUtils.readFile(context, EXAMPLE_ASSET_NAME);
        } catch (IllegalStateException e) {
            Log.v(TAG, "file not found");
        }

        if (TextUtils.isEmpty(configText)) {
            try {
                AssetManager assets = context.getAssets();
                InputStream open = assets.open(EXAMPLE_ASSET_NAME);
                configText = readStream(open);
            } catch (IOException ignored) {
            }
        }

        return configText;
    }

    public final String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        // Lines are appended with no separator, so line breaks are dropped. This is harmless for
        // JSON whose breaks fall between tokens.
        while (reader.ready()) {
            sb.append(reader.readLine());
        }
        try {
            reader.close();
        } catch (IOException ignored) {
        }
        try {
            is.close();
        } catch (IOException ignored) {
        }
        return sb.toString();
    }

    public String getConfigText() {
        return readConfigText(context);
    }

    public int getPlacementWeight(String adPositionId, String placementId) {
        // The enable flag is rechecked on every lookup, so turning it off makes every weight 0
        // while the parsed table is kept. With the table above, ("A","p1") gives 3 and ("A","p9")
        // gives 0.
        if (!isEnabled() || TextUtils.isEmpty(adPositionId) || TextUtils.isEmpty(placementId)) {
            return 0;
        }

        if (placements == null || placements.size() == 0) {
            return 0;
        }

        if (placements.get(adPositionId) == null) {
            return 0;
        }

        if (placements.get(adPositionId).get(placementId) == null) {
            return 0;
        }

        return placements.get(adPositionId).get(placementId);
    }
}
