/*
 * One sorted unit within a strategy group. groupIndex is the group it belongs to, subIndex is its
 * 1-based order within that group, and ads are the networks it holds. copy builds a new AdGroup
 * with the same indices and cloned AdInfo entries.
 */
package ad.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告策略组类
 * 保存三方排序及策略值
 */
public class AdGroup {
    /**
     * 一级分组值
     */
    public int groupIndex;

    /**
     * 二级分组内部排序值
     */
    public int subIndex;

    /**
     * 本组包含的三方广告信息列表
     */
    public List<AdInfo> ads;

    /**
     * 构造函数
     *
     * @param groupIndex 策略组值
     * @param subIndex   内部排序值
     */
    public AdGroup(int groupIndex, int subIndex) {
        this.groupIndex = groupIndex;
        this.subIndex = subIndex;
    }

    /**
     * 设置本组包含的三方广告信息列表
     *
     * @param ads 三方广告信息列表
     */
    public void setAds(List<AdInfo> ads) {
        if (this.ads == null) {
            this.ads = new ArrayList<>();
        }
        // The caller's list object is kept, not copied, so later changes to that list show up in
        // this group.
        this.ads = ads;
    }

    /**
     * 获取本组包含的三方广告信息列表
     */
    public List<AdInfo> getAds() {
        return ads;
    }

    @Nullable
    public static List<AdInfo> copyAds(@Nullable List<AdInfo> ads) {
        if (ads == null) {
            return null;
        }
        List<AdInfo> result = new ArrayList<>();
        for (AdInfo ad : ads) {
            if (ad == null) {
                continue;
            }
            try {
                result.add((AdInfo) ad.clone());
            } catch (CloneNotSupportedException e) {
                // skip
            }
        }
        return result;
    }

    public AdGroup copy() {
        AdGroup group = new AdGroup(groupIndex, subIndex);
        group.ads = copyAds(ads);
        return group;
    }
}
