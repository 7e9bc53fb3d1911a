package app.ad.core.model;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.model.AdFormat;
import app.ad.model.AdSize2;
import app.ad.model.AdType;

import com.google.common.base.Optional;

/**
 * Mutable per-request settings and timing record; every time field uses 0 to mean "not recorded
 * yet".
 */
public class BaseAdParameter {
    public String unitId;
    public String className;
    public String classData;
    public String sessionId;
    public AdFormat requestType;
    /**
     * Defaults are in milliseconds: a 10000 ms request timeout and a 2700000 ms (45 minute)
     * expiry.
     */
    public long timeout = 10000L;
    public long delayTime = 0L;
    public long expireTime = 2700000L;
    public long timestamp;
    public long initTime;
    public long requestTime;
    public long responseTime;
    public long fillTime;
    public long readyTime;
    public long clickTime;
    public long showTime;
    public long closeTime;
    public long endTime;
    public long preloadTime;
    public long loadedTime;
    public long loadEndTime;
    public long bestWaitingTime;
    public int adCount = 1;
    public int loadCount = 1;
    public int retryCount = 1;
    public AdFormat hulkAdType;
    public String sampleClassName;
    public String sourceTag;
    public String sourceTypeTag;
    public String realPlacementId;
    public String realClassName;
    public String adSource;
    public String adId;
    public String adTitle;
    public String adDescription;
    public int ecpm;
    public int bidFloor;
    public int priority;
    public int serverPriority;
    public AdType adMaterialType;
    public String appIconUrl;
    public String appName;
    public String appPackageName;
    public boolean isRewarded;
    public boolean isSkippable;
    public boolean isCloseable;
    public String mediaUrl;
    @Nullable
    public String strategyId;
    @Nullable
    public String strategyVersionCode;
    public AdSize2 sourceConfig;
    public int clickCount;
    public int showCount;
    public int closeCount;
    public int errorCount;
    public boolean isDeepLinkEnabled;
    public boolean isCacheHit;
    public AdModelType modelType;
    public View adView;
    public boolean isReady;
    /** The creative's texts and image that an adapter read from its network's ad. */
    public String title;
    public String description;
    public String imageUrl;
    /** Whether a video ad plays muted, and after how many seconds it rewards (the network's default at 3 or less). */
    public boolean muteFlag;
    public int rewardTime;
    /** Whether a native ad asks for the whole screen (the native settings' fullScreen). */
    public boolean fullScreen;

    /**
     * Starts as unknown type, image material, waterfall model, with every counter at 0.
     */
    public BaseAdParameter() {
        this.hulkAdType = AdFormat.TYPE_UNKNOW;
        this.adMaterialType = AdType.AD_TYPE_IMAGE;
        this.clickCount = 0;
        this.showCount = 0;
        this.closeCount = 0;
        this.errorCount = 0;
        this.modelType = AdModelType.MODEL_WATERFULL;
    }

    /**
     * Each duration getter returns -1 when either timestamp is still 0. Example: responseTime 1000
     * and endTime 1600 give 600.
     */
    public long getResponseToEndDuration() {
        return this.responseTime != 0L && this.endTime != 0L ? this.endTime - this.responseTime : -1L;
    }

    public long getFillDuration() {
        return this.fillTime != 0L && this.loadEndTime != 0L ? this.loadEndTime - this.fillTime : -1L;
    }

    public long getFillToShowDuration() {
        return this.fillTime != 0L && this.showTime != 0L ? this.showTime - this.fillTime : -1L;
    }

    /**
     * Measured from loadedTime to readyTime, unlike the preload duration, which ends at
     * loadedTime.
     */
    public long getRewardWaitDuration() {
        return this.readyTime != 0L && this.loadedTime != 0L ? this.readyTime - this.loadedTime : -1L;
    }

    public long getFillToCloseDuration() {
        return this.fillTime != 0L && this.closeTime != 0L ? this.closeTime - this.fillTime : -1L;
    }

    public long getRequestDuration() {
        return this.requestTime != 0L && this.responseTime != 0L ? this.responseTime - this.requestTime : -1L;
    }

    public long getResponseToFillDuration() {
        return this.responseTime != 0L && this.fillTime != 0L ? this.fillTime - this.responseTime : -1L;
    }

    public long getFillToClickDuration() {
        return this.fillTime != 0L && this.clickTime != 0L ? this.clickTime - this.fillTime : -1L;
    }

    /**
     * preloadTime 200 and loadedTime 950 give 750; if either is unset, the result is -1.
     */
    public long getPreloadDuration() {
        return this.loadedTime != 0L && this.preloadTime != 0L ? this.loadedTime - this.preloadTime : -1L;
    }

    public long getInitToResponseDuration() {
        return this.initTime != 0L && this.responseTime != 0L ? this.responseTime - this.initTime : -1L;
    }

    @NonNull
    public Optional<String> getStrategyId() {
        return Optional.fromNullable(this.strategyId);
    }

    @NonNull
    public Optional<String> getStrategyVersionCode() {
        return Optional.fromNullable(this.strategyVersionCode);
    }

    @Override
    public String toString() {
        return "BaseAdParameter: \n UnitId =" + this.unitId + "\n ClassName =" + this.className + "\n ClassData =" + this.classData + "\n SessionId =" + this.sessionId + "\n requestType =" + this.requestType + "\n mBestWaitingTime =" + this.bestWaitingTime + "\n Timeout =" + this.timeout + "\n EexpireTime =" + this.expireTime + "\n sampleClassName =" + this.sampleClassName + "\n sourceTag =" + this.sourceTag + "\n mTimestamp =" + this.timestamp + "\n realPlacementId =" + this.realPlacementId + "\n realClassName =" + this.realClassName + "\n mAdCount =" + this.adCount + "\n mHulkAdType =" + this.hulkAdType + "\n strategyId =" + this.strategyId + "\n strategyVersionCode =" + this.strategyVersionCode;
    }

    /**
     * Null or empty ids are ignored, so an existing id is never cleared through this setter.
     */
    public void setAdId(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            this.adId = adId;
        }
    }

    /**
     * Unlike setAdId, null is stored here; the getter then returns an empty Optional.
     */
    public void setStrategyId(@Nullable String strategyId) {
        this.strategyId = strategyId;
    }

    public void setStrategyVersionCode(@Nullable String strategyVersionCode) {
        this.strategyVersionCode = strategyVersionCode;
    }
}
