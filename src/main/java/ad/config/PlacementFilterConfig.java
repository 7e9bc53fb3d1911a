/*
 * Decides whether an ad placement may be used on this device from a JSON rule list, read from file
 * "h_p_l" through FileUtils or, if that is empty, from the asset of the same name. Each rule is
 * tied to one placement id and may carry package, device and SDK sub-rules, whose entries are
 * include (type 1) or exclude (type 2). isPlacementAllowed finds the first rule for the placement
 * and fails if any non-empty sub-rule list fails; placements without a rule, and any error, are
 * allowed. Device brand, model and SDK level are read once and cached, with brand and model
 * lowercased.
 */
package ad.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.device.FileUtils;
import app.device.PackageInfoUtil;
import app.ad.core.config.ConfigEntry;
import app.ad.core.config.PlacementConfig;
import app.ad.core.config.SourceGroup;
import app.ad.core.config.StrategyConfig;

import config.LegacyConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 禁投放位
 */
@SuppressLint("LongLogTag")
public class PlacementFilterConfig extends LegacyConfig {

    public static PlacementFilterConfig instance = null;

    /**
     * Filled by loadRules, which appends and never clears. The "enable" key only decides whether
     * init loads the rules, since isPlacementAllowed loads them whenever the list is empty.
     */
    public ArrayList<StrategyConfig> rules = new ArrayList<>();
    public String brand;
    public String model;

    /**
     * 0 means not read yet; getSdkInt fills it on first use.
     */
    public int sdkInt;

    public Context context;

    /**
     * context is assigned before init because loadRules reads the file through it; init also
     * caches brand, model and SDK level.
     */
    public PlacementFilterConfig(Context context) {
        super(context, "h_p_l_c.prop");
        this.context = context;
        init();
    }

    public static PlacementFilterConfig getInstance(Context context) {
        if (null == instance) {
            synchronized (PlacementFilterConfig.class) {
                if (null == instance) {
                    instance = new PlacementFilterConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * An IllegalStateException from FileUtils counts as a missing file and is logged. An
     * IOException on the asset leaves the result null, which loadRules treats as no rules.
     */
    public final String readConfigText(Context context) {
        String config = null;

        try {
            config = FileUtils.readFile(context, "h_p_l");
        } catch (IllegalStateException e) {
            Log.v("Hulk.FilterPlacementIdCloud", "file not found");
        }

        if (TextUtils.isEmpty(config)) {
            try {
                config = readStream(context.getAssets().open("h_p_l"));
            } catch (IOException e) {
            }
        }
        return config;
    }

    /**
     * Lowercased so it compares with the brands that loadRules also lowercased. An empty
     * Build.BRAND is not cached and is read again on the next call.
     */
    public final String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
            if (!TextUtils.isEmpty(brand)) {
                brand = brand.toLowerCase();
            }
        }
        return brand;
    }

    public final String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
            if (!TextUtils.isEmpty(model)) {
                model = model.toLowerCase();
            }
        }
        return model;
    }

    public final int getSdkInt() {
        if (sdkInt == 0) {
            sdkInt = android.os.Build.VERSION.SDK_INT;
        }
        return sdkInt;
    }

    public final void init() {
        getBrand();
        getModel();
        getSdkInt();

        if (isEnabled()) {
            loadRules();
        }
    }

    public boolean isEnabled() {
        int enable = getInt("enable", 0);
        return enable == 1;
    }

    /**
     * Expected shape, traced:
     * [{"pid":"p1","sdk":[{"filterType":1,"api":"21-28"}],"package":[{"filterType":2,"name":["a.b"]}],"device":[{"filterType":1,"brand":"Foo","model":["M1"]}]}]
     * becomes one StrategyConfig. It has version "p1", one ConfigEntry (type 1, value "21-28"),
     * one SourceGroup (groupId 2, ids ["a.b"]) and one PlacementConfig (weight 1, name "foo", ids
     * ["m1"]). Absent keys leave fields at their defaults.
     */
    public final ArrayList<StrategyConfig> loadRules() {
        String config = readRawConfig();
        if (TextUtils.isEmpty(config)) {
            return rules;
        }
        try {
            JSONArray rs = new JSONArray(config);
            if (rs.length() == 0) {
                return rules;
            }
            for (int i = 0; i < rs.length(); i++) {
                StrategyConfig rule = new StrategyConfig();
                JSONObject r = rs.getJSONObject(i);

                // A rule without "pid" keeps version "", which isPlacementAllowed skips, so it
                // never applies.
                String version = "";
                if (r.has("pid")) {
                    version = r.getString("pid");
                }
                rule.version = version;

                if (r.has("sdk")) {
                    JSONArray tempSdks = r.getJSONArray("sdk");
                    ArrayList<ConfigEntry> tempSdkRules = new ArrayList<>();
                    for (int index = 0; index < tempSdks.length(); index++) {
                        JSONObject fr = tempSdks.getJSONObject(index);
                        ConfigEntry tempSdkRule = new ConfigEntry();
                        if (fr.has("filterType")) {
                            tempSdkRule.type = fr.getInt("filterType");
                        }
                        if (fr.has("api")) {
                            tempSdkRule.value = fr.getString("api");
                        }
                        tempSdkRules.add(tempSdkRule);
                    }
                    rule.entries.addAll(tempSdkRules);
                }

                if (r.has("package")) {
                    JSONArray tempFs = r.getJSONArray("package");
                    ArrayList<SourceGroup> tempFRules = new ArrayList<>();
                    for (int index = 0; index < tempFs.length(); index++) {
                        JSONObject fr = tempFs.getJSONObject(index);
                        SourceGroup tempRule = new SourceGroup();
                        if (fr.has("filterType")) {
                            tempRule.groupId = fr.getInt("filterType");
                        }
                        if (fr.has("name")) {
                            JSONArray names = fr.getJSONArray("name");
                            for (int kk = 0; kk < names.length(); kk++) {
                                String pkg = names.getString(kk);
                                tempRule.sourceIds.add(pkg);
                            }
                        }
                        tempFRules.add(tempRule);
                    }
                    rule.groups.addAll(tempFRules);
                }

                if (r.has("device")) {
                    JSONArray tempDevices = r.getJSONArray("device");
                    ArrayList<PlacementConfig> tempDRules = new ArrayList<>();
                    for (int index = 0; index < tempDevices.length(); index++) {
                        JSONObject fr = tempDevices.getJSONObject(index);
                        PlacementConfig tempRule = new PlacementConfig();

                        if (fr.has("filterType")) {
                            tempRule.weight = fr.getInt("filterType");
                        }
                        // Brand and models are lowercased here to match the lowercased Build
                        // values; package names are kept as written.
                        if (fr.has("brand")) {
                            tempRule.name = fr.getString("brand");
                            tempRule.name = tempRule.name.toLowerCase();
                        }
                        if (fr.has("model")) {
                            JSONArray names = fr.getJSONArray("model");
                            for (int kk = 0; kk < names.length(); kk++) {
                                String pkg = names.getString(kk);
                                tempRule.sourceIds.add(pkg.toLowerCase());
                            }
                        }
                        tempDRules.add(tempRule);
                    }
                    rule.placements.addAll(tempDRules);
                }

                // A rule is added only after all its parts parse. A JSONException drops the
                // current rule and stops the loop, but keeps earlier rules.
                rules.add(rule);
            }
        } catch (JSONException e) {
        }
        return rules;
    }

    public final String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();

        String line;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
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

    /**
     * Tracks an include hit (b1, weight 1) and an exclude hit (b2, weight 2), and passes only when
     * b1 && !b2, so a list holding only weight-2 entries fails every device. Rules whose brand
     * differs from the device are skipped. Example: device "foo"/"m1" with [{1,"foo",["m1"]}]
     * passes; adding {2,"foo",["m1"]} makes it fail.
     */
    public final boolean matchDeviceRules(ArrayList<PlacementConfig> rules) {
        boolean b1 = false;
        boolean b2 = false;
        if (rules != null && rules.size() > 0) {
            for (int i = 0; i < rules.size(); i++) {
                if(!TextUtils.isEmpty(rules.get(i).name)) {
                    boolean isBrand = TextUtils.equals(getBrand(), rules.get(i).name);
                    if (isBrand) {
                        ArrayList<String> allModel = rules.get(i).sourceIds;
                        if (!(allModel == null || allModel.isEmpty())) {
                            if (rules.get(i).weight == 1) {
                                // With a model list, only an exact lowercased model match sets the
                                // flag, and the loop goes on to later rules.
                                for (int j = 0; j < allModel.size(); j++) {
                                    if (TextUtils.equals(allModel.get(j), getModel())) {
                                        b1 = true;
                                    }
                                }
                            }
                            if (rules.get(i).weight == 2) {
                                for (int j = 0; j < allModel.size(); j++) {
                                    if (TextUtils.equals(allModel.get(j), getModel())) {
                                        b2 = true;
                                    }
                                }
                            }
                        } else {
                            // When the brand matched and there is no model list, the whole brand
                            // is a hit, and the loop stops at this rule whatever its weight.
                            if (rules.get(i).weight == 1) {
                                b1 = true;
                                break;
                            }
                            if (rules.get(i).weight == 2) {
                                b2 = true;
                            }
                            break;
                        }
                    }
                } else {
                    // A rule with no brand applies to every device and also ends the loop, so
                    // later rules are not examined.
                    if (rules.get(i).weight == 1) {
                        b1 = true;
                        break;
                    }
                    if (rules.get(i).weight == 2) {
                        b2 = true;
                    }
                    break;
                }
            }
            return b1 && !b2;
        }
        // A null or empty list imposes no device limit.
        return true;
    }

    /**
     * Only the first rule whose version equals placementId is used. Sub-rules are checked in the
     * order package, device, SDK, and empty lists are skipped. No matching rule, or any exception,
     * returns true.
     */
    public boolean isPlacementAllowed(String placementId) {
        try {
            // Loads even when "enable" is off, and tries again on each call while the file yields
            // no rules.
            if (rules == null || rules.size() <= 0) {
                loadRules();
            }
            if (rules != null && rules.size() > 0) {
                for (int i = 0; i < rules.size(); i++) {
                    StrategyConfig r = rules.get(i);
                    if (r != null && !TextUtils.isEmpty(r.version) && TextUtils.equals(r.version,
                            placementId) && r != null) {
                        ArrayList<SourceGroup> fRules = r.groups;
                        ArrayList<PlacementConfig> dRules = r.placements;
                        ArrayList<ConfigEntry> sdkRules = r.entries;
                        if (!fRules.isEmpty()) {
                            boolean iFilterSuccess = matchPackageRules(fRules);
                            if (!iFilterSuccess) {
                                return false;
                            }
                        }
                        if (!dRules.isEmpty()) {
                            boolean iDeviceSuccess = matchDeviceRules(dRules);
                            if (!iDeviceSuccess) {
                                return false;
                            }
                        }
                        if (!sdkRules.isEmpty()) {
                            boolean iSdkSuccess = matchSdkRules(sdkRules);
                            if (!iSdkSuccess) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * groupId 1 is an include entry that hits if any listed package is installed, or always when
     * its list is empty. groupId 2 is an exclude entry that hits if any listed package is
     * installed. The check passes only when b1 && !b2. Example: with "a.b" installed,
     * [{1,["a.b"]}] passes, and adding {2,["a.b"]} makes it fail.
     */
    public final boolean matchPackageRules(ArrayList<SourceGroup> rules) {
        boolean filterSuccess = true;
        boolean b1 = false;
        boolean b2 = false;
        if (rules != null && rules.size() > 0) {
            for (int i = 0; i < rules.size(); i++) {
                ArrayList<String> allPackage = rules.get(i).sourceIds;
                if (rules.get(i).groupId == 1) {
                    if (!(allPackage == null || allPackage.isEmpty())) {
                        for (int j = 0; j < allPackage.size(); j++) {
                            if (PackageInfoUtil.isInstalled(context, allPackage.get(j))) {
                                b1 = true;
                            }
                        }
                    } else {
                        b1 = true;
                    }
                }
                if (rules.get(i).groupId == 2) {
                    if (!(allPackage == null || allPackage.isEmpty())) {
                        for (int j = 0; j < allPackage.size(); j++) {
                            if (PackageInfoUtil.isInstalled(context, allPackage.get(j))) {
                                b2 = true;
                            }
                        }
                    } else {
                        // An exclude entry with an empty list clears any include hit found so far,
                        // so only later include entries can set it again.
                        b1 = false;
                    }
                }
            }
            return b1 && !b2;
        }
        return filterSuccess;
    }

    /**
     * Each entry's value is an empty string, a "lo-hi" range or one level, compared with the
     * device SDK level; the check passes only when b && !b2. Example at level 26: {1,"21-28"}
     * passes, and {2,"26"} alone fails. Adding {2,"26"} to the first also fails.
     */
    public final boolean matchSdkRules(ArrayList<ConfigEntry> rules) {
        boolean b = false;
        boolean b2 = false;
        if (rules != null && rules.size() > 0) {
            for (int i = 0; i < rules.size(); i++) {
                String api = rules.get(i).value;
                // An empty value counts as a hit for any type.
                if (TextUtils.isEmpty(api)) {
                    b = true;
                    continue;
                }
                if (api.contains("-")) {
                    String as[] = api.split("-");
                    // Values like "21-" split into one part and are skipped; unparsable bounds are
                    // skipped by the catch.
                    if (as.length != 2) {
                        continue;
                    }

                    try {
                        int sdkInt_ = Integer.parseInt(as[0]);
                        int eSdkInt_ = Integer.parseInt(as[1]);

                        // The range is inclusive: 21-28 covers both 21 and 28. A type-2 range sets
                        // both flags, so it still fails the check.
                        if (sdkInt_ <= getSdkInt() && eSdkInt_ >= getSdkInt()) {
                            // 区间内任何类型都算命中，类型为2时另记排除
                            b = true;
                            if (rules.get(i).type == 2) {
                                b2 = true;
                            }
                        }
                    } catch (Exception ignore) {
                    }
                } else {
                    try {
                        int sdkInt_ = Integer.parseInt(api);
                        if (sdkInt_ == getSdkInt()) {
                            // A single level must match exactly; types other than 1 and 2 have no
                            // effect here.
                            if (rules.get(i).type == 1) {
                                b = true;
                            }
                            if (rules.get(i).type == 2) {
                                b2 = true;
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
            return b && !b2;
        }
        return true;
    }


    /**
     * Reads with the context stored at construction, which is the application context when built
     * through getInstance.
     */
    public String readRawConfig() {
        return readConfigText(this.context);
    }
}
