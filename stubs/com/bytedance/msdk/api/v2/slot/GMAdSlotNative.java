/* Stand-in for the GroMore SDK's native request (see api.v2.GMMediationAdSdk): size and number of ads. */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

public class GMAdSlotNative {
    public int width;
    public int height;
    public int adCount = 1;
    public int adStyleType;

    public static class Builder {
        private final GMAdSlotNative slot = new GMAdSlotNative();

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            return this;
        }

        /**
         * The AdMob, GDT and Baidu options are ignored here; only the style, size and count are
         * kept.
         */
        public Builder setAdmobNativeAdOptions(Object options) {
            return this;
        }

        public Builder setAdStyleType(int type) {
            slot.adStyleType = type;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public GMAdSlotNative build() {
            return slot;
        }
    }
}
