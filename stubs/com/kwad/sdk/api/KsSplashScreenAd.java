/*
 * Stand-in for the Kuaishou ad SDK's splash ad (see KsAdSDK). Its fragment shows the plain ad view,
 * reports the show when it starts, a click on a tap, and the end after KsAdActivity.PLAY_MILLIS.
 */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class KsSplashScreenAd {
    public final KsScene scene;

    public KsSplashScreenAd(KsScene scene) {
        this.scene = scene;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    /**
     * This is always 0 here, where the SDK gives the loaded ad's eCPM.
     */
    public int getECPM() {
        return 0;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.ad = this;
        fragment.listener = listener;
        return fragment;
    }

    public static class SplashFragment extends Fragment {
        KsSplashScreenAd ad;
        SplashScreenAdInteractionListener listener;
        private boolean shown;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return KsAdActivity.adView(inflater.getContext(), ad.scene.posId, v -> listener.onAdClicked());
        }

        /**
         * There is no skip control in this stub, so onSkippedAd and onAdShowError never fire.
         */
        @Override
        public void onResume() {
            super.onResume();
            if (!shown) {
                shown = true;
                listener.onAdShowStart();
                new Handler(Looper.getMainLooper()).postDelayed(listener::onAdShowEnd, KsAdActivity.PLAY_MILLIS);
            }
        }
    }
}
