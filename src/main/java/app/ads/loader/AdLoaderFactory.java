/*
 * Maps an ad format to the singleton manager that serves it.
 */
package app.ads.loader;

import app.ads.loader.interstitial.InterstitialAdManager;
import app.ads.loader.nativead.NativeAdManager;
import app.ad.model.AdFormat;

public class AdLoaderFactory {

    public static AdLoader2 createLoader(AdFormat adFormat) {
        AdLoader2 loader = null;
        // Formats other than native and interstitial return null. A null format throws
        // NullPointerException at this switch.
        switch (adFormat) {
            case TYPE_NATIVE:
                loader = NativeAdManager.getInstance();
                break;
            case TYPE_INTERSTITIAL:
                loader = InterstitialAdManager.getInstance();
                break;
            default:
                break;
        }
        return loader;
    }

}
