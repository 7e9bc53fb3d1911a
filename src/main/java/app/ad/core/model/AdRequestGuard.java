package app.ad.core.model;

import androidx.annotation.CallSuper;

import org.lorvaria.mediation.core.utils.limit.AdStrategyVerifier;

/**
 * Base for a guarded request; subclasses provide the source tag the strategy check uses.
 */
public abstract class AdRequestGuard {

    public abstract String getSourceTag();

    public abstract boolean isClickable();

    public abstract boolean isCacheEnabled();

    /**
     * 判断该广告来源的请求是否被策略拦截
     */
    @CallSuper
    public boolean canRequest() {
        return AdStrategyVerifier.getSimCardState().shouldInterceptAdRequest(this.getSourceTag());
    }
}
