package app.ad.core.model;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import app.ad.sdk.tracking.resolve.ResolveAdData;

import com.google.common.base.Optional;

import java.util.HashSet;
import java.util.Set;

import org.lorvaria.mediation.core.utils.limit.AdStrategyVerifier;

/**
 * Base for loaded ads; the trackers are sets, so a duplicate URL is kept only once.
 */
public abstract class BaseAd<Parmeter extends BaseAdParameter> {
    public String SessionId;
    public String sourceTag;
    public String sourceTypeTag;
    public String sampleClassName;
    public Parmeter mBaseAdParameter;
    public Long mTimestamp;
    public Long mExpireTime;
    public Set<String> mImpressionTrackers = new HashSet();
    public Set<String> mClickTrackers = new HashSet();

    public BaseAd() {
    }

    public abstract boolean isValidAd();

    @NonNull
    public Optional<String> getAppName() {
        return Optional.absent();
    }

    @NonNull
    public Optional<String> getAppIconUrl() {
        return Optional.absent();
    }

    @NonNull
    public Optional<String> getAppPackageName() {
        return Optional.absent();
    }

    @NonNull
    public Optional<Integer> eCPM() {
        // Empty when no parameter is attached; otherwise the parameter's ecpm, which defaults to
        // 0.
        return this.mBaseAdParameter != null ? Optional.of(this.mBaseAdParameter.ecpm) : Optional.absent();
    }

    public ResolveAdData getResolveAdData() {
        return null;
    }

    public String getSampleClassName() {
        return "";
    }

    public String getPlacementId() {
        return "";
    }

    public int getInteractionType() {
        return -1;
    }

    public abstract long getExpiredTime();

    @CallSuper
    public boolean isExpired() {
        return AdStrategyVerifier.getSimCardState().shouldInterceptAdRequest(this.sourceTag);
    }

    public int getCost() {
        return 0;
    }
}
