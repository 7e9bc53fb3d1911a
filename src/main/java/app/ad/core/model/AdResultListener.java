package app.ad.core.model;

import app.hulk.core.ErrorCode;
import ad.model.AdInfo;

/**
 * shouldStop tells the caller whether to stop after this result.
 */
public interface AdResultListener<Ad extends BaseAd> {
    void onAdResult(ErrorCode errorCode, AdInfo adInfo, boolean shouldStop);
}
