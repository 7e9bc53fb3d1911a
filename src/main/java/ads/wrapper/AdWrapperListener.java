/*
 * Callback contract for AdWrapper loading: a ready callback with a memory flag, an error callback
 * with AdInfo, and the redeclared result callback.
 */
package ads.wrapper;

import app.ad.core.model.AdResultListener;
import app.hulk.core.ErrorCode;
import ad.model.AdInfo;

public interface AdWrapperListener extends AdResultListener<AdWrapper> {
    void onWrapperReady(AdWrapper adWrapperCache, boolean isMemory);

    void onLoadError(AdInfo adInfo);

    @Override
    void onAdResult(ErrorCode error, AdInfo adInfo, boolean fromCache);
}
