/* Stand-in for the Klevin ad SDK (com.tencent.klevin), which no registry serves: the SDK's settings. */
package com.tencent.klevin;

public class KlevinConfig {
    final String appId;

    KlevinConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public KlevinConfig build() {
            return new KlevinConfig(appId);
        }
    }
}
