/* Stand-in for the GroMore SDK's start settings (see GMMediationAdSdk). */
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    public String appId;
    public String appName;
    public String publisherDid;
    public GMConfigUserInfoForSegment userInfo;

    public static class Builder {
        private final GMAdConfig config = new GMAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        /**
         * This stub drops the debug, test, Pangle and privacy settings, while the SDK's builder
         * keeps them.
         */
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setOpenAdnTest(boolean test) {
            return this;
        }

        public Builder setPublisherDid(String did) {
            config.publisherDid = did;
            return this;
        }

        public Builder setPangleOption(GMPangleOption option) {
            return this;
        }

        public Builder setPrivacyConfig(GMPrivacyConfig privacy) {
            return this;
        }

        public Builder setConfigUserInfoForSegment(GMConfigUserInfoForSegment userInfo) {
            config.userInfo = userInfo;
            return this;
        }

        public GMAdConfig build() {
            return config;
        }
    }
}
