/*
 * Gives HulkSdkTest.TestNetwork one ad class per format, each built on the engine's base class for
 * that format. load casts the parameter and listener to the types that format uses, then starts
 * the load. Every onHulkAdLoad passes the real placement id to answer, with the base class's
 * succeed and fail as callbacks. show and the event hooks do nothing, so these ads only exercise
 * the load path.
 */
package ads.mediation.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import ads.nativead.holder.AbstractNativeAdLoader;
import ads.nativead.holder.BaseNativeAd;
import ads.nativead.holder.NativeAdListener;
import ads.nativead.holder.NativeViewHolder;
import ads.nativead.holder.StaticNativeAdImpl;
import app.ad.base.AdLoadListener;
import app.ad.base.BaseAd;
import app.ad.core.model.AdResultListener;
import app.ad.core.model.AdResultModel;
import app.ad.core.model.BaseAdParameter;
import app.ad.model.AdFormat;
import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;
import app.splash.AbstractSplashAd;
import app.splash.CustomEventSplashAdListener;
import app.splash.SplashAdParameter;
import hulk.interstitial.InterstitialEventListener;
import hulk.interstitial.LoadableInterstitialAd;
import java.util.List;

/**
 * The ads of HulkSdkTest.TestNetwork, one per format, written as the networks' adapters write theirs. They
 * answer from the placement id they are sent: "fail..." gets no fill, "slow..." never answers, any other loads
 * an ad whose content is the placement id.
 */
final class TestAds {
    static void load(Context context, BaseAdParameter p, AdResultListener listener) {
        // The switch is on hulkAdType; any type other than splash, interstitial and reward falls
        // to the default branch, so the caller must send a StaticNativeAdImpl and a
        // NativeAdListener for it.
        switch (p.hulkAdType) {
            case TYPE_SPLASH: new Splash(context, (SplashAdParameter) p, (CustomEventSplashAdListener) listener).load(); break;
            case TYPE_INTERSTITIAL: new Inter(context, (AdResultModel) p, (InterstitialEventListener) listener).load(); break;
            case TYPE_REWARD: new Reward(context, (AdResultModel) p, (AdLoadListener) listener).load(); break;
            default: new NativeLoader(context, (StaticNativeAdImpl) p, (NativeAdListener) listener).load();
        }
    }

    /** Calls ok with the pid, or fail with no fill, or nothing, as the pid says. */
    static void answer(String pid, java.util.function.Consumer<String> ok, java.util.function.Consumer<ErrorCode> fail) {
        // The prefix checks run in order: "failslow" fails, "slowfail" gets no answer, and "cat"
        // succeeds with "cat". A null pid throws NullPointerException.
        if (pid.startsWith("fail")) {
            fail.accept(new ErrorCode(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message));
        } else if (!pid.startsWith("slow")) {
            ok.accept(pid);
        }
    }

    static class Splash extends AbstractSplashAd<String> {
        String content;
        Splash(Context c, SplashAdParameter p, CustomEventSplashAdListener l) { super(c, p, l); }
        public long getExpiredTime() { return 0; }
        public boolean isAllowAddCache() { return true; }
        public AdFormat onHulkAdStyle() { return AdFormat.TYPE_SPLASH; }
        public void onHulkAdDestroy() { }
        /**
         * The lambda adapts answer's one-argument failure to fail, which takes the error and its
         * code.
         */
        public void onHulkAdLoad() { answer(mBaseAdParameter.realPlacementId, this::succeed, e -> fail(e, e.code)); }
        public boolean onHulkAdError(ErrorCode errorCode) { return false; }
        /**
         * Keeps the delivered content, which is what makes isAdLoaded true.
         */
        public AbstractSplashAd<String> onHulkAdSucceed(String c) { content = c; return this; }
        public void setContentAd(String c) { content = c; }
        public void show(ViewGroup container) { }
        /**
         * True once content is set by onHulkAdSucceed or setContentAd; after a slow pid it stays
         * false because no answer ever comes.
         */
        public boolean isAdLoaded() { return content != null; }
        public void onAdShow() { }
        public void onAdClicked() { }
        public void onAdSkip() { }
        public void onAdTimeOver() { }
    }

    static class Inter extends LoadableInterstitialAd<String> {
        String content;
        Inter(Context c, AdResultModel p, InterstitialEventListener l) { super(c, p, l); }
        public void setContentAd(String c) { content = c; }
        public boolean onHulkAdError(ErrorCode errorCode) { return false; }
        public void onHulkAdLoad() { answer(mBaseAdParameter.realPlacementId, this::succeed, e -> fail(e, e.code)); }
        public LoadableInterstitialAd<String> onHulkAdSucceed(String c) { content = c; return this; }
        public void onHulkAdDestroy() { }
        public AdFormat onHulkAdStyle() { return AdFormat.TYPE_INTERSTITIAL; }
        public boolean isAdLoaded() { return content != null; }
        public void show() { }
        public void onAdDismissed() { }
    }

    static class Reward extends BaseAd<String> {
        String content;
        Reward(Context c, AdResultModel p, AdLoadListener l) { super(c, p, l); }
        public AdFormat onHulkAdStyle() { return AdFormat.TYPE_REWARD; }
        public void onHulkAdLoad() { answer(mBaseAdParameter.realPlacementId, this::succeed, e -> fail(e, e.code)); }
        public boolean onHulkAdError(ErrorCode errorCode) { return false; }
        public BaseAd<String> onHulkAdSucceed(String c) { content = c; return this; }
        public void onHulkAdDestroy() { }
        public void setContentAd(String c) { content = c; }
        public boolean isAdLoaded() { return content != null; }
        public void show() { }
        public void onAdDismissed() { }
    }

    static class NativeLoader extends AbstractNativeAdLoader<String> {
        /**
         * Kept as its own field so that onHulkAdLoad reads the placement id from the native
         * parameter type it was built with.
         */
        final StaticNativeAdImpl parameter;
        NativeLoader(Context c, StaticNativeAdImpl p, NativeAdListener l) { super(c, p, l); parameter = p; }
        public void onHulkAdDestroy() { }
        public boolean onHulkAdError(ErrorCode errorCode) { return false; }
        public void onHulkAdLoad() { answer(parameter.realPlacementId, this::succeed, e -> fail(e, e.code)); }
        public AdFormat onHulkAdStyle() { return AdFormat.TYPE_NATIVE; }
        /**
         * Each success builds a new Native that wraps the content, that is, the placement id.
         */
        public BaseNativeAd<String> onHulkAdSucceed(String c) { return new Native(mContext, this, c); }
    }

    static class Native extends BaseNativeAd<String> {
        Native(Context c, AbstractNativeAdLoader loader, String content) { super(c, loader, content); }
        public void onDestroy() { }
        public void onPrepare(NativeViewHolder target, List<View> clickableView) { }
        /**
         * The content becomes the native ad's title, so a loaded native ad's title is its
         * placement id.
         */
        public void setContentNative(String ad) { setTitle(ad); }
        public void showDislikeDialog() { }
    }
}
