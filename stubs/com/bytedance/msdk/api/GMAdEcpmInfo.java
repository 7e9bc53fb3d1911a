/* Stand-in for the GroMore SDK's report of the network that filled a shown ad (see api.v2.GMMediationAdSdk). */
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String ritId;

    public GMAdEcpmInfo(String ritId) {
        this.ritId = ritId;
    }

    public String getAdNetworkRitId() {
        return ritId;
    }

    /**
     * These values are fixed here, while the SDK reports the serving network's values.
     */
    public String getPreEcpm() {
        return "0";
    }

    public String getAdNetworkPlatformId() {
        return "gromore";
    }

    public String getAdNetworkPlatformName() {
        return "gromore";
    }

    public int getReqBiddingType() {
        return 0;
    }

    public String getLevelTag() {
        return "";
    }

    public String getErrorMsg() {
        return "";
    }
}
