/*
 * Stand-in for the Pangle SDK's ad loader (see TTAdSdk): a load answers on the main thread with the
 * number of ads the slot asked for, built from it; before TTAdSdk.init every load fails, and a slot
 * id that starts with "nofill" gets the SDK's no-ad error.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import adstandin.PlainAd;

public class TTAdNative {
    public static final int NO_AD = 20001;
    /** The stand-in's error of a load before TTAdSdk.init. */
    public static final int NOT_INIT = 40000;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        // Every feed ad of one load shares the same AdSlot, so all have the same description and
        // size; real loads return distinct creatives.
        answer(slot, listener::onError, ad -> new TTFeedAd(context, slot), listener::onFeedAdLoad);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, ad -> new TTNativeExpressAd(context, slot), listener::onNativeExpressAdLoad);
    }

    private interface Fail {
        void onError(int code, String message);
    }

    private interface Fill<T> {
        void onLoad(List<T> ads);
    }

    private static <T> void answer(AdSlot slot, Fail fail, Function<Integer, T> ad, Fill<T> fill) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TTAdSdk.appId == null) {
                fail.onError(NOT_INIT, "SDK not initialized");
            } else if (!PlainAd.fills(slot.codeId)) {
                fail.onError(NO_AD, "no ad for slot " + slot.codeId);
            } else {
                List<T> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                    ads.add(ad.apply(i));
                }
                fill.onLoad(ads);
            }
        });
    }
}
