/*
 * Specializes AdLoadListener to InterstitialAdWrapper results, adding no methods of its own.
 */
package app.ad.callback;

import app.ad.core.model.AdLoadListener;
import ads.mediation.wrapper.InterstitialAdWrapper;

public interface RewardLoadListener extends AdLoadListener<InterstitialAdWrapper> {
}
