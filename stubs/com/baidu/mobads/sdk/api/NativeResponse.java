/* Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: a loaded feed ad. */
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface NativeResponse {
    String getAdMaterialType();

    boolean isNeedDownloadApp();

    String getIconUrl();

    String getImageUrl();

    String getTitle();

    String getDesc();

    void registerViewForInteraction(View view, AdInteractionListener listener);

    enum MaterialType {
        NORMAL("normal"), VIDEO("video"), HTML("html");

        private final String value;

        MaterialType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
