/*
 * Stand-in for the GroMore SDK's native ad loader (see GMMediationAdSdk, GMAdScreen): answers with
 * the number of ads the slot asked for, each of the requested size.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMAdScreen;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {
    private final Activity activity;
    private final String slot;
    private final List<GMAdEcpmInfo> infos = new ArrayList<>();

    public GMUnifiedNativeAd(Activity activity, String slot) {
        this.activity = activity;
        this.slot = slot;
    }

    /**
     * Only the width, height and ad count of the request are used in this stub.
     */
    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        GMAdScreen.answer(slot, callback::onAdLoadedFail, () -> {
            List<GMNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.adCount); i++) {
                ads.add(new GMNativeAd(activity, slot, adSlot.width, adSlot.height));
                infos.add(new GMAdEcpmInfo(slot));
            }
            callback.onAdLoaded(ads);
        });
    }

    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return infos;
    }

    public List<GMAdEcpmInfo> getAdLoadInfoList() {
        return infos;
    }
}
