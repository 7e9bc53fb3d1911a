/*
 * Specializes AdLoadListener to NativeAdView results, adding no methods of its own.
 */
package app.ad.callback;

import app.ad.core.model.AdLoadListener;
import ads.mediation.wrapper.NativeAdView;

public interface InterstitialLoadListener  extends AdLoadListener<NativeAdView> {
}
