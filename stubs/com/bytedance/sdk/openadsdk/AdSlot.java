/* Stand-in for the Pangle SDK's ad request (see TTAdNative): the slot id, the number of ads and the express size. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    int adCount;
    float expressWidth;
    float expressHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * Deep-link support and render control are not recorded in this stub.
         */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder supportRenderControl() {
            return this;
        }

        /** The express ad's size in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        /** The stand-in's ads carry no images. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
