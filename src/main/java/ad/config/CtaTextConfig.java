/*
 * Loads a JSON document of CTA text settings, preferring a file read through FileUtils and falling
 * back to the bundled asset of the same name. It parses the text once into a static cache that
 * every getter reads. Getters return "" or false when nothing could be loaded or a key is absent.
 */
package ad.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.device.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class CtaTextConfig {

    /**
     * Set only by loadCtaJson and not cleared anywhere here, so later changes to the file are not
     * seen in the same process.
     */
    public static volatile JSONObject cachedJson;

    public static String getAdPosId(Context context) {
        JSONObject json = loadCtaJson(context);
        return json != null ? json.optString("adPosId") : "";
    }

    public static String getAdSourceType(Context context) {
        JSONObject json = loadCtaJson(context);
        return json != null ? json.optString("adSourceType") : "";
    }

    /**
     * An IllegalStateException from FileUtils is logged and treated like an empty file; an
     * IOException from the asset leaves the result null.
     */
    public static String readCtaTextJson(Context context) {
        String config = null;
        try {
            config = FileUtils.readFile(context, "hulk_cta_text_upate.json");
        } catch (IllegalStateException e) {
            Log.v("Hulk.NativeCTAText", "file not found");
        }
        if (TextUtils.isEmpty(config)) {
            try {
                config = readStream(context.getAssets().open("hulk_cta_text_upate" +
                        ".json"));
            } catch (IOException e) {
            }
        }
        return config;
    }

    public static String getDownloadText(Context context) {
        JSONObject json = loadCtaJson(context);
        return json != null ? json.optString("downloadText") : "";
    }

    /**
     * Synchronized so concurrent callers do not load and parse in parallel. Empty text or a
     * JSONException leaves the cache null, so each later call tries to load again.
     */
    public synchronized static JSONObject loadCtaJson(Context context) {
        if (cachedJson == null) {
            String jsonString = readCtaTextJson(context);
            if (TextUtils.isEmpty(jsonString)) {
                return null;
            }
            try {
                cachedJson = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cachedJson;
    }

    public static String getOtherText(Context context) {
        JSONObject json = loadCtaJson(context);
        return json != null ? json.optString("otherText") : "";
    }

    public static boolean isCtaTextUpdateEnabled(Context context) {
        JSONObject json = loadCtaJson(context);
        return json != null && json.optBoolean("ctaTextUpdateEnable");
    }

    public static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();

        String line;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        // Lines are joined without line breaks, and reading stops when ready() reports no buffered
        // data.
        while (reader.ready()) {
            line = reader.readLine();
            sb.append(line);
        }

        try {
            reader.close();
        } catch (IOException e) {
        }

        try {
            is.close();
        } catch (IOException e) {
        }

        return sb.toString();
    }


}
