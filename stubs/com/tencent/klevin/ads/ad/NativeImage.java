/* Stand-in for the Klevin ad SDK (com.tencent.klevin), which no registry serves: an image of a native ad. */
package com.tencent.klevin.ads.ad;

public interface NativeImage {
    String getImageUrl();
}
