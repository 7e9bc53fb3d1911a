/*
 * Static helpers that the Pangle adapters call to copy a feed ad's texts and image URLs into a
 * fresh ResolveAdData.
 */
package org.lorvaria.mediation.pangolin.resolve;

import app.ad.sdk.tracking.resolve.ResolveAdData;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;

/**
 * What the Pangle ads tell of their creative for the engine's reports: a feed ad its texts and
 * images; an express ad shows only its rendered view, so it tells nothing (null).
 */
public class PangolinResolveUtil {

    public static ResolveAdData resolveNativeFeedAdInfo(TTFeedAd ad) {
        // A null ad gives null, the same as the express case.
        if (ad == null) {
            return null;
        }
        ResolveAdData data = new ResolveAdData();
        data.title = ad.getTitle();
        data.description = ad.getDescription();
        data.buttonText = ad.getButtonText();
        data.iconUrl = TTAdManagerHolder.getImageUrlOrEmpty(ad.getIcon());
        // Only the first image counts. A missing or empty list leaves imageUrl as an empty string,
        // and so does a missing icon.
        data.imageUrl = TTAdManagerHolder.getImageUrlOrEmpty(TTAdManagerHolder.getOrNull(ad.getImageList(), 0));
        return data;
    }

    public static ResolveAdData resolveNativeExpressAdInfo(TTNativeExpressAd ad) {
        return null;
    }
}
