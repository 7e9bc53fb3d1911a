/*
 * Loads an interstitial for a slot and shows it as soon as loading finishes. handle builds the ad
 * through AdLoader2, registers a load listener and then requests the load. The load callback
 * stores the ad in interstitialAd, attaches event listeners and shows the ad; the dismiss callback
 * clears the field again. Empty slot or placement IDs make handle do nothing.
 */
package app.ad.loader;

import android.content.Context;

import app.ad.slot.AdSlot2;
import app.hulk.core.ErrorCode;
import app.ad.callback.AdEventListener;
import app.ad.callback.FullScreenAdListener;
import app.ad.callback.NativeAdLoadListener;
import ad.model.AdInfo;
import ads.mediation.wrapper.InterstitialAd2;

public final class InterstitialLauncher implements AdSlotHandler {

    public final Context context;
    /**
     * Holds the loaded ad from onLoadFinished until onAdDismissed sets it back to null.
     */
    public InterstitialAd2 interstitialAd;

    public InterstitialLauncher(Context context) {
        this.context = context;
    }

    public final void handle(AdSlot2 slot) {
        InterstitialAd2 ad = AdLoader2.createInterstitialAd(this.context, slot);
        // AdLoader2 returns null when either ID is empty, and in that case no load is started.
        if (ad != null) {
            // The load listener is registered before requestLoad is called, so the load outcome
            // reaches onLoadFinished.
            ad.setAdRequest(new NativeAdLoadListener() {
                public final void onAdFailed(AdInfo info) {
                }

                public final void onLoadFinished(InterstitialAd2 loadedAd, boolean cached) {
                    InterstitialLauncher.this.interstitialAd = loadedAd;
                    loadedAd.setEventListener(new FullScreenAdListener() {
                        public final void onAdClicked() {
                        }

                        public final void onAdDismissed() {
                            InterstitialLauncher.this.interstitialAd = null;
                        }

                        public final void onAdShow() {
                        }
                    });
                    loadedAd.setDownloadEventListener(new AdEventListener() {
                        public final void onAdShow(String value) {
                        }

                        public final void onAdClick(String value) {
                        }

                        public final void onAdClose(String value) {
                        }

                        public final void onAdError(String value) {
                        }
                    });
                    // Reads back the field assigned above and calls show only when the ad reports
                    // that it is loaded.
                    InterstitialAd2 current = InterstitialLauncher.this.interstitialAd;
                    if (current != null && current.isAdLoaded()) {
                        InterstitialLauncher.this.interstitialAd.show();
                    }

                }

                public final void onAdReady(ErrorCode error, AdInfo info) {
                }
            });
            ad.requestLoad();
        }
    }

}
