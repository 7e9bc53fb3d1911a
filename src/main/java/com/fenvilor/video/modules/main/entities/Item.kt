/*
 * Wraps an optional content item and an optional ad with an index that defaults to -1.
 */
package com.fenvilor.video.modules.main.entities

import sdk.content.api.model.ContentItem
import ads.mediation.wrapper.NativeAdView

data class Item(
    var index: Int = -1,
    var contentItem: ContentItem?,
    var ad: NativeAdView?,
)
