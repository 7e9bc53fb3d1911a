/*
 * Stores each package as a JSON string in private preferences, keyed by its package name, which is
 * why the JSON leaves the name out; saving a package again overwrites its entry.
 */
package sdk.guide.core.receiver;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps, by package name, the installed ad apps the user went to open, with their reward and ad
 * position, so the open can be rewarded once.
 */
public final class PackageStore {
    private final SharedPreferences prefs;

    public PackageStore(Context context) {
        this.prefs = context.getSharedPreferences("ad_guide_packages", Context.MODE_PRIVATE);
    }

    public void save(NotOpenedPackage pkg) {
        try {
            // In org.json, put with a null value removes the key, so a null title or url is simply
            // missing from the saved JSON.
            JSONObject json = new JSONObject().put("title", pkg.getTitle()).put("iconUrl", pkg.getIconUrl())
                    .put("source", pkg.getSource()).put("flag", pkg.getFlag()).put("money", pkg.getMoney())
                    .put("coins", pkg.getCoins());
            // apply writes to disk in the background, but the in-memory preferences see the value
            // at once.
            prefs.edit().putString(pkg.getPackageName(), json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
