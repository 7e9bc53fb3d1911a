/* Stand-in for the GroMore SDK's Baidu options (see api.v2.GMMediationAdSdk); the stand-in uses none. */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotBaiduOption {
    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
