/* Stand-in for the Kuaishou ad SDK's video play options (see KsAdSDK); it holds none. */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
