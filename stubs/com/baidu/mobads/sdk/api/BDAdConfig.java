/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: the SDK's start. No ad network is reached. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    /** The app id the SDK was started with, null before init. */
    static String appsid;

    private final String id;

    BDAdConfig(String id) {
        this.id = id;
    }

    public void init() {
        appsid = id;
    }

    public static class Builder {
        private String appsid;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid);
        }
    }
}
