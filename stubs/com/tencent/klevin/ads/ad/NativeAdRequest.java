/* Stand-in for the Klevin ad SDK (com.tencent.klevin), which no registry serves: a native ad request. */
package com.tencent.klevin.ads.ad;

import adstandin.PlainAd;
import com.tencent.klevin.KlevinManager;

public class NativeAdRequest {
    /** The SDK's answer for a slot without an ad. */
    static final int NO_FILL = 204;

    final long posId;
    final int adCount;

    NativeAdRequest(long posId, int adCount) {
        this.posId = posId;
        this.adCount = adCount;
    }

    /** Why a load of the position fails, or null when it fills (a negative id, as PlainAd.fills says, gets none). */
    static String refusal(long posId) {
        if (KlevinManager.getContext() == null) {
            return "sdk not initialized";
        }
        return PlainAd.fills(String.valueOf(posId)) ? null : "no fill";
    }

    public static class Builder {
        private long posId;
        private int adCount = 1;

        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(posId, adCount);
        }
    }
}
