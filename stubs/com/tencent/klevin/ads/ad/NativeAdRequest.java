/* Stand-in for the Klevin ad SDK (com.tencent.klevin), which no registry serves: a native ad request. */
package com.tencent.klevin.ads.ad;

public class NativeAdRequest {
    final long posId;
    final int adCount;

    NativeAdRequest(Builder builder) {
        posId = builder.posId;
        adCount = builder.adCount;
    }

    public static class Builder {
        long posId;
        int adCount = 1;

        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(this);
        }
    }
}
