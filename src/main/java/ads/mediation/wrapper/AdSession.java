/*
 * Wraps one native ad loader for a placement and reports each lifecycle call to the native
 * listeners held by AdCallbackRegistry. A load request passes the caller's listener through every
 * registered listener's interceptAdRequest in turn, so each listener sees the result of the one
 * before, and the final result goes to the loader. The other calls act on the loader first, while
 * it is still present, then notify the listeners with the placement id. After destroy the loader
 * field is null, so only the notifications remain.
 */
package ads.mediation.wrapper;

import android.content.Context;

import ad.loader.NativeAdLoader;
import app.ad.callback.InterstitialLoadListener;

public class AdSession {

    public final String placementId;
    public NativeAdLoader ad;

    public AdSession(Context context, String placementId, String sectionId, BannerSettings adSettings) {
        // Only the application context reaches the loader, never the Context passed in.
        ad = new NativeAdLoader(context.getApplicationContext(), placementId, sectionId, adSettings);
        this.placementId = placementId;
    }

    public void loadAd(InterstitialLoadListener listener) {
        for (NativeAdListener adListener : AdCallbackRegistry.getInstance().getNativeListeners()) {
            // Whatever an interceptor returns, null included, becomes the input of the next one
            // and finally the loader's listener.
            listener = adListener.interceptAdRequest(this, listener, placementId);
        }

        if (ad != null) {
            ad.setAdListener(listener);
        }
    }

    public boolean isReady() {
        boolean ready = false;
        if (ad != null) {
            ready = ad.isAdReady();
        }
        // Each readiness check also sends onAdClosed to every listener, even when the loader is
        // gone and the result is false.
        for (NativeAdListener adListener : AdCallbackRegistry.getInstance().getNativeListeners()) {
            adListener.onAdClosed(this, placementId);
        }
        return ready;
    }

    /**
     * Calls load on the loader and fires onAdLoad.
     */
    public void pause() {
        if (ad != null) {
            ad.load();
        }
        for (NativeAdListener adListener : AdCallbackRegistry.getInstance().getNativeListeners()) {
            adListener.onAdLoad(this, placementId);
        }
    }

    public void resume() {
        if (ad != null) {
            // resume cancels the loader's load and then reports onAdFailed to the listeners.
            ad.cancelLoad();
        }
        for (NativeAdListener adListener : AdCallbackRegistry.getInstance().getNativeListeners()) {
            adListener.onAdFailed(this, placementId);
        }
    }

    /**
     * Nulling the loader makes later calls skip it, yet the listeners are told onAdDestroy on every
     * call, even repeated ones.
     */
    public void destroy() {
        if (ad != null) {
            ad.release();
            ad = null;
        }
        for (NativeAdListener adListener : AdCallbackRegistry.getInstance().getNativeListeners()) {
            adListener.onAdDestroy(this, placementId);
        }
    }
}
