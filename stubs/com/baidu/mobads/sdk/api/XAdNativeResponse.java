/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: a feed ad made from its request: its title is the ad place id, an image ad opening a page. */
package com.baidu.mobads.sdk.api;

import android.view.View;

public class XAdNativeResponse implements NativeResponse {
    private final String adPlaceId;

    XAdNativeResponse(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getAdMaterialType() {
        return MaterialType.NORMAL.getValue();
    }

    public boolean isNeedDownloadApp() {
        return false;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getTitle() {
        return adPlaceId;
    }

    public String getDesc() {
        return "";
    }

    /** Exposed once registered; a tap on the view is a click. */
    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClick());
        listener.onADExposed();
    }
}
