/* Stand-in for the GroMore SDK's privacy settings (see GMMediationAdSdk). */
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {
    public boolean isCanUsePhoneState() {
        return true;
    }
}
