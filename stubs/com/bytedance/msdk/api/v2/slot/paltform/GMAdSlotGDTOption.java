/* Stand-in for the GroMore SDK's GDT options (see api.v2.GMMediationAdSdk); the stand-in uses none. */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotGDTOption {
    public static class Builder {
        /**
         * The logo layout is dropped in this stub.
         */
        public Builder setNativeAdLogoParams(android.widget.FrameLayout.LayoutParams params) {
            return this;
        }

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
