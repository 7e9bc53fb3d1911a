/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which no registry serves: feed ad requests. A request answers on the main thread with one ad made from it
 * (adstandin.PlainAd.fills tells no fill; before the SDK's start every load fails).
 */
package com.baidu.mobads.sdk.api;

import adstandin.PlainAd;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (BDAdConfig.appsid == null) {
                listener.onNativeFail(1001, "sdk not initialized");
            } else if (!PlainAd.fills(adPlaceId)) {
                listener.onNoAd(-1, "no fill");
            } else {
                List<NativeResponse> ads = Collections.singletonList(new XAdNativeResponse(adPlaceId));
                listener.onNativeLoad(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
