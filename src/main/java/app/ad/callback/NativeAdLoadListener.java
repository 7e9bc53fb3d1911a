/*
 * Specializes AdLoadListener to InterstitialAd2 results, adding no methods of its own.
 */
package app.ad.callback;

import app.ad.core.model.AdLoadListener;
import ads.mediation.wrapper.InterstitialAd2;

public interface NativeAdLoadListener  extends AdLoadListener<InterstitialAd2> {
}
