package org.lorvaria.mediation.core.base;

import android.content.Context;

import app.ad.core.AdIdRegistry;
import app.ad.core.model.AdResultListener;
import app.ad.core.model.BaseAdParameter;

/**
 * Subclasses adapt one ad SDK to the mediation layer. T carries the request parameters and E
 * receives the result callbacks passed to loadAd.
 */
public abstract class BaseCustomNetWork<T extends BaseAdParameter, E extends AdResultListener> {

    public T loadAdBase;

    /**
     * Registers the source tags and class name of this network.
     *
     * @param applicationContext application context
     */
    public void init(Context applicationContext) {
        // Registration runs under the tags returned by the subclass, so getSourceTag and
        // getSourceParseTag must already return fixed values when init is called.
        AdIdRegistry.register(applicationContext, getSourceTag(), getSourceParseTag(), getClass().getName());
    }

    /**
     * unsubscribe and recycle all resources
     */
    public abstract void destroy();

    /**
     * call for check third sdk lib is include
     */
    public abstract boolean isSupport();

    /**
     * load AD data from third party
     */
    public abstract void loadAd(Context context, T adParameter, E listener);

    /**
     * Returns the source type tag of this network.
     */
    public abstract String getSourceTag();

    /**
     * Returns the second tag registered next to getSourceTag in init.
     */
    public abstract String getSourceParseTag();
}
