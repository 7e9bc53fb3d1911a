/*
 * Derives a replacement channel from stored install-referrer data and saves it through PrefStore.
 * Each run uses up one unit of the "sp_key_chl_c_cge_c" counter. pickChannel chooses one referrer
 * string from the API data and a stored list. parseQuery splits that string into key/value pairs.
 * applyDeferredChannel then takes utm_source, then id, then a fixed fallback value.
 */
package app.channel;

import android.text.TextUtils;

import app.stats.EventLogger;
import app.core.AppContext;
import app.device.PackageInfoUtil;
import app.info.ApkChannelReader;
import app.info.PrefStore;

import java.net.URLDecoder;
import java.util.HashMap;

public class ChannelResolver {

    public static void applyDeferredChannel() {
        // 渠道变更剩余次数大于0时，根据referrer更新渠道号
        if (PrefStore.getLong("sp_key_chl_c_cge_c", 0L) > 0) {
            PrefStore.getReferrerApiData();
            PrefStore.getReferrerList();
            String referrer = pickChannel(PrefStore.getReferrerApiData(), PrefStore.getReferrerList());
            String newChannel = "";
            if (referrer != null) {

                try {
                    // If decoding fails, the raw referrer is kept and parsing goes on with the
                    // undecoded text.
                    referrer = URLDecoder.decode(referrer, "utf-8");
                } catch (Exception e) {
                    // ignore
                }

                HashMap<String, String> pairs = parseQuery(referrer);
                // If no well-formed pair exists, newChannel stays empty and nothing is saved. The
                // counter below is still decremented.
                if (!pairs.isEmpty()) {
                    newChannel = pairs.get("utm_source");
                    if (TextUtils.isEmpty(newChannel)) {
                        newChannel = pairs.get("id");
                        if (TextUtils.isEmpty(newChannel)) {
                            if (referrer.contains("campaigntype=a")) {
                                newChannel = "cls_adw";
                            } else {
                                newChannel = "hl_todo";
                            }
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(newChannel)) {
                EventLogger.logChannels("pre_request", "update_dtl", ApkChannelReader.getChannel(AppContext.getContext()), newChannel, "not get");
                PrefStore.setChannel(newChannel);
            }
            // This runs whether or not a channel was found, so each call with a positive count
            // uses one attempt. For example, 2 becomes 1, and at 0 the whole method does nothing.
            PrefStore.putLong("sp_key_chl_c_cge_c", PrefStore.getLong("sp_key_chl_c_cge_c", 0L) - 1L);
        }
    }

    /**
     * Order of preference: a list entry equal to the API referrer, then the API referrer when the
     * installer is com.android.vending, then the first list entry. For example, referrer "a" with
     * list ["b","a"] gives "a". The same referrer with list ["b"] and another installer gives "b".
     */
    public static String pickChannel(PrefStore.ReferrerData apiData, String[] costomList) {
        if (apiData != null && !TextUtils.isEmpty(apiData.referrer)) {
            if (costomList != null && costomList.length > 0) {
                for (String refer : costomList) {
                    if (refer.equals(apiData.referrer)) {
                        return refer;
                    }
                }
            }
            if ("com.android.vending".equals(PackageInfoUtil.getInstallerPackageName(AppContext.getContext()))) {
                return apiData.referrer;
            }
            if (costomList != null && costomList.length > 0) {
                return costomList[0];
            }

            // This is reached only with no usable list and a non-store installer. A referrer
            // containing utm_source=google-play is rejected here with null.
            if (apiData.referrer.toLowerCase().contains("utm_source=google-play")) {
                return null;
            }

            return apiData.referrer;

        } else if (costomList != null && costomList.length >= 1) {
            return costomList[0];
        }
        return null;
    }

    public static HashMap<String, String> parseQuery(String str) {
        HashMap<String, String> map = new HashMap<>();
        // Example: "utm_source=x&id=&k=a=b" yields only {utm_source=x}. "id=" splits into one
        // element because String.split drops trailing empty strings, and "k=a=b" has three parts.
        final String[] arrSplit = str.split("&");
        for (String item : arrSplit) {
            //等号数量不合规则的数据抛弃
            String[] arrSplitEqual = item.split("=");
            if (arrSplitEqual.length == 2) {
                map.put(arrSplitEqual[0], arrSplitEqual[1]);
            }
        }
        return map;
    }
}
