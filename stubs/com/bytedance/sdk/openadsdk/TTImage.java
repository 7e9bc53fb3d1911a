/* Stand-in for the Pangle SDK's ad image (see TTAdSdk); the stand-in's ads carry no images, so it makes none. */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
