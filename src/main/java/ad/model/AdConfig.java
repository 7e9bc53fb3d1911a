/*
 * Holds the ad strategy for one slot: a list of numbered groups, each a list of AdGroup units,
 * plus timing and identity values. addGroup places incoming units by their 1-based group number
 * and merges them into a slot that already has units. copy returns a clone that gets its own group
 * lists, AdGroups and AdInfo objects, while the other fields stay shared as Object.clone leaves
 * them. isValid compares the current time with loadTime plus cacheDuration.
 */
package ad.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.exec.AdException;
import ad.strategy.config.ServerConfigManager;
import app.core.AppContext;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告策略模型（二层分组+内部排序）
 */
public class AdConfig implements Cloneable {
    /**
     * 广告位
     */
    public String slotId;
    /**
     * 广告策略分组，按组序号分组，每组包含若干排序单元
     */
    public List<List<AdGroup>> adGroups;
    /**
     * 广告缓存时间
     */
    public long cacheDuration;

    /**
     * 超时时间
     */
    public long timeout;
    /**
     * 当前加载缓存的时间
     */
    public long loadTime;

    /**
     * slot 标识
     */
    public String slotKey;

    public String requestId;
    /**
     * 异常信息
     */
    public AdException trackingInfo;

    @Nullable
    public String bidId;

    @Nullable
    public String adUnitId;

    /**
     * 构造函数
     */
    public AdConfig(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Group numbers are 1-based. When the list is empty or holds fewer than index slots, the units
     * are appended at the end rather than placed at index - 1. Otherwise slot index - 1 is merged
     * into or replaced. Example: with two slots, index 5 appends as the third slot, and index 2
     * merges into the second slot. On a non-empty list, index must be at least 1, because 0 reads
     * slot -1 and throws. A null argument is ignored.
     */
    public void addGroup(List<AdGroup> adGroups, int index) {
        if (adGroups == null) {
            return;
        }
        if (this.adGroups == null) {
            this.adGroups = new ArrayList<>();
        }

        // 检查广告组是否存在，如果不存在则添加新组
        if (this.adGroups.isEmpty() || this.adGroups.size() < index) {
            this.adGroups.add(adGroups);
        }else{
            // An existing non-empty slot is merged into; an empty or missing slot is replaced by
            // the incoming groups.
            List<AdGroup> group = this.adGroups.get(index - 1);
            if(group != null && !group.isEmpty()) {
                group.addAll(adGroups);
            } else {
                this.adGroups.set(index - 1, adGroups);
            }
        }

    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCacheDuration(long cacheDuration) {
        // A zero or negative duration falls back to the server-configured default, which is looked
        // up through the app-wide context on each call.
        if (cacheDuration <= 0) {
            this.cacheDuration = ServerConfigManager.getInstance(AppContext.getContext()).getDefaultCacheDuration();
        } else {
            this.cacheDuration = cacheDuration;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void setAdUnitId(@Nullable String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @NonNull
    public AdConfig copy() {
        try {
            // clone alone would share the nested lists. Replacing adGroups with copyGroups gives
            // the copy its own lists and units, so edits to one config's groups don't reach the
            // other.
            AdConfig copy = (AdConfig) clone();
            copy.adGroups = copyGroups(adGroups);
            return copy;
        } catch (CloneNotSupportedException e) {
            // AdConfig implements Cloneable, so Object.clone does not throw here; wrapping the
            // exception unchecked keeps copy free of a throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the list of ad units.
     *
     * @return the list of ad units
     */
    public List<List<AdGroup>> getAdGroups() {
        return adGroups;
    }

    public String getSlotId() {
        return slotId;
    }

    public long getTimeout() {
        return timeout;
    }

    @Nullable
    public static List<List<AdGroup>> copyGroups(@Nullable List<List<AdGroup>> groups) {
        if (groups == null) {
            return null;
        }

        List<List<AdGroup>> copy = new ArrayList<>();
        for (List<AdGroup> group : groups) {
            if (group == null) {
                continue;
            }

            List<AdGroup> groupCopy = new ArrayList<>();
            for (AdGroup adGroupInfo : group) {
                if (adGroupInfo == null) {
                    continue;
                }
                groupCopy.add(adGroupInfo.copy());
            }
            copy.add(groupCopy);
        }
        return copy;
    }

    /**
     * 获取广告加载的时间
     *
     * @return 加载时间
     */
    public long getLoadTime() {
        return loadTime;
    }

    /**
     * 获取slot标识
     *
     * @return slot标识
     */
    public String getSlotKey() {
        return slotKey;
    }

    /**
     * 获取广告缓存时间
     *
     * @return 缓存时间
     */
    public long getCacheDuration() {
        return cacheDuration;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setSlotKey(String slotKey) {
        this.slotKey = slotKey;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setBidId(@Nullable String bidId) {
        this.bidId = bidId;
    }


    /**
     * Appends slots as given, without addGroup's index placement; the passed inner lists are
     * stored themselves, not copied.
     */
    public void addAllGroups(List<List<AdGroup>> tempGroupList) {
        if (tempGroupList == null) {
            return;
        }
        if (adGroups == null) {
            this.adGroups = new ArrayList<>();
        }
        adGroups.addAll(tempGroupList);
    }

    public void setSilent(boolean isSilent) {
    }

    @NonNull
    public Optional<String> getBidIdOptional() {
        // Optional.fromNullable turns a missing bid id into absent instead of null.
        return Optional.fromNullable(bidId);
    }

    @NonNull
    public Optional<String> getAdUnitIdOptional() {
        return Optional.fromNullable(adUnitId);
    }

    /**
     * 当前时间仍在加载时间加缓存时间之内时返回 true
     */
    public boolean isValid(){
        long now = System.currentTimeMillis();
        // Example: loadTime 1000 and cacheDuration 500 return true until now reaches 1500. The
        // first comparison also returns true whenever loadTime lies in the future.
        return now < this.loadTime || now < this.loadTime + this.cacheDuration;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
