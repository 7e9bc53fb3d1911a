/* Stand-in for the Kuaishou ad SDK's image of a native ad (see KsNativeAd). */
package com.kwad.sdk.api;

public interface KsImage {
    boolean isValid();

    String getImageUrl();
}
