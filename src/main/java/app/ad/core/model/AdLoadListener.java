package app.ad.core.model;

import app.hulk.core.ErrorCode;
import ad.model.AdInfo;

/**
 * Callbacks for a load; onLoadFinished reports whether the guarded request loaded anything.
 */
public interface AdLoadListener<T extends AdRequestGuard> {
    void onLoadFinished(T guard, boolean loaded);
    void onAdReady(ErrorCode errorCode, AdInfo adInfo);

    void onAdFailed(AdInfo adInfo);
}
