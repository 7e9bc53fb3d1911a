/* Stand-in for the GroMore SDK's config callback (see GMMediationAdSdk). */
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
