/*
 * Turns a strategy string into an AdConfig. The text is split into groups, each group into sorted
 * units, each unit into ad entries, and each entry into a class key and a placement id. An entry
 * is dropped when it is malformed, rejected by the placement filter, or unknown to AdIdRegistry,
 * or when AdEligibilityChecker.isEligible returns true for it. Units and groups left with nothing
 * are not added. Each surviving group goes to AdConfig.addGroup with its 1-based position among
 * the non-empty group texts.
 */
package ad.util;

import android.content.Context;
import android.text.TextUtils;

import ad.config.PlacementFilterConfig;
import ad.config.PlacementIdFilter;
import app.ad.core.AdEligibilityChecker;
import app.ad.core.AdIdRegistry;
import ad.model.AdConfig;
import ad.model.AdGroup;
import ad.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告策略配置辅助类
 * 解析广告策略配置字符串并创建 AdConfig
 */
public class AdConfigParser {

    /**
     * 配置格式：组之间以 "," 分隔，组内排序单元以 "##" 分隔，
     * 单元内广告以 "||" 分隔，每个广告为 "类标识:广告位"
     */
    public static AdConfig parse(Context context, String requestId, String groups, long loadTime, String slotId) {
        // Returns null without a context or a request id. An empty groups string still yields a
        // config, one with no groups.
        if (context == null || TextUtils.isEmpty(requestId)) {
            return null;
        }
        AdConfig config = new AdConfig(slotId);
        config.setRequestId(requestId);
        config.setLoadTime(loadTime);
        config.setSlotKey("0");

        if (TextUtils.isEmpty(groups)) {
            return config;
        }
        // The filter flag is read once per parse; each placement check below calls getInstance
        // again.
        boolean inspectEnable = PlacementFilterConfig.getInstance(context).isEnabled();
        String[] tempGroups = groups.split(",");
        if (tempGroups.length == 0) {
            return config;
        }
        // groupIndex counts non-empty group texts. weight counts entries that received the default
        // weight, across the whole string rather than per group.
        int groupIndex = 0;
        int weight = 0;

        for (String ss : tempGroups) {
            if (TextUtils.isEmpty(ss)) {
                continue;
            }
            // groupIndex is incremented before the group's units are parsed, so a group whose
            // entries are all filtered out still uses up its number. Example: in "A,B,C" with B
            // dropped, A is added as 1 and C as 3; addGroup then appends C as the second slot
            // because the list holds fewer than 3.
            groupIndex++;

            String[] sameExcCodeGroups = ss.split("##");
            // indexValue numbers only the units that keep at least one ad, starting at 1.
            int indexValue = 1;
            List<AdGroup> sortAdGroup = new ArrayList<>();
            for (String singleIndex : sameExcCodeGroups) {
                // The pipes are escaped because | means alternation in a regex; "X:1||Y:2" splits
                // into two entries.
                String[] sameGroup = singleIndex.split("\\|\\|");
                List<AdInfo> ads = new ArrayList<>();
                AdGroup singleGroup;
                for (String sorAdInfo : sameGroup) {
                    String[] value = sorAdInfo.split(":");
                    // Example: "Cls:123" passes, while "Cls", "Cls:" and "a:b:c" are skipped.
                    if (value.length != 2 || TextUtils.isEmpty(value[0]) || TextUtils.isEmpty(value[1])) {
                        //只处理数组长度为2的数组
                        continue;
                    }
                    String pid = value[1];
                    //过滤不允许的广告位
                    if (inspectEnable && !PlacementFilterConfig.getInstance(context).isPlacementAllowed(pid)) {
                        continue;
                    }
                    String className = value[0];
                    // The class key must resolve through the registry; the stored class path comes
                    // from the registry, not from the string.
                    String adId = AdIdRegistry.getUnitId(className);
                    if (TextUtils.isEmpty(className) || TextUtils.isEmpty(adId)) {
                        continue;
                    }
                    AdInfo adInfo = new AdInfo();
                    adInfo.ignoreTimestamp(loadTime);
                    adInfo.setClassPath(adId);
                    adInfo.setSlotId(slotId);
                    //未配置权重时默认 100 - 序号
                    int actualWeight = PlacementIdFilter.getInstance(context).getPlacementWeight(slotId, pid);
                    // A weight from PlacementIdFilter wins. Otherwise entries get 100, 99, 98 and
                    // so on in order of appearance, counting only the unweighted ones. Either
                    // value is stored through setRequestCount.
                    if (actualWeight > 0) {
                        adInfo.setRequestCount(actualWeight);
                    } else {
                        adInfo.setRequestCount(100 - weight);
                        weight++;
                    }
                    adInfo.setPlacementId(className);
                    adInfo.setExtraParam(AdIdRegistry.getClassName(className));
                    // Wraps the placement id in a JSON object so that parse reads it back into
                    // adPid; the same text is also kept as sdkName.
                    String sdkName = "{\"ad_pid\": \"" + value[1] + "\"}";
                    adInfo.setSdkName(sdkName);
                    // This JSON carries no ad_type, so parse always picks the format by matching
                    // words in the registry class path passed here.
                    adInfo.parse(adId, sdkName);
                    // Entries for which the checker returns true are not added.
                    if (AdEligibilityChecker.getInstance().isEligible(adInfo)) {
                        continue;
                    }
                    ads.add(adInfo);
                }
                if (!ads.isEmpty()) {
                    singleGroup = new AdGroup(groupIndex, indexValue++);
                    singleGroup.setAds(ads);
                } else {
                    singleGroup = null;
                }
                if (singleGroup != null) {
                    sortAdGroup.add(singleGroup);
                }
            }

            if (!sortAdGroup.isEmpty()) {
                // Only groups that kept at least one unit are added, at their groupIndex.
                config.addGroup(sortAdGroup, groupIndex);
            }
        }
        return config;
    }
}
