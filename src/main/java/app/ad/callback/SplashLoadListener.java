/*
 * Specializes AdLoadListener to BannerAdWrapper results, adding no methods of its own.
 */
package app.ad.callback;

import app.ad.core.model.AdLoadListener;
import ads.mediation.wrapper.BannerAdWrapper;

public interface SplashLoadListener extends AdLoadListener<BannerAdWrapper> {
}
