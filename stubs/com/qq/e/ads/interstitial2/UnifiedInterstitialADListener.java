/* Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: an interstitial's callbacks. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onADExposure();

    void onADOpened();

    void onADClosed();

    void onADClicked();

    void onRenderSuccess();

    void onADLeftApplication();

    void onRenderFail();

    void onNoAD(AdError error);
}
