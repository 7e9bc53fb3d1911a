/*
 * Contract shared by the native and interstitial managers: hand out an ad for the given id.
 */
package app.ads.loader;

import ads.wrapper.AdWrapper;

public interface AdLoader2 {

    AdWrapper getAd(String adPositionId);
}
