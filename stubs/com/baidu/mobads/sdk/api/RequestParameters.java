/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: the options of a feed request. */
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public final int downloadAppConfirmPolicy;

    RequestParameters(int downloadAppConfirmPolicy) {
        this.downloadAppConfirmPolicy = downloadAppConfirmPolicy;
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;

        public Builder downloadAppConfirmPolicy(int policy) {
            downloadAppConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(downloadAppConfirmPolicy);
        }
    }
}
