/*
 * Carries the settings the SDK starts with: two lists of network adapter class names, a placement
 * id, flags and an optional gate condition. All of these live in a mutable Builder that the built
 * AdConfig reads on every call. build() passes the builder itself, not a copy, so later setter
 * calls on that builder still change an AdConfig already built. HulkSdk.init stores the config and
 * uses its two name lists to decide which adapters it tries to create and start.
 */
package ads.mediation.wrapper;

import android.text.TextUtils;

import app.core.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdConfig {
    public Builder builder;

    /**
     * The network adapters the app starts: a new Builder's keywords, which HulkSdk.init starts
     * (each whose SDK is there registers its tags for the strategies).
     */
    public static final List<String> NETWORKS = new ArrayList<>();

    static {
        // the app's own SSP adapters (org.lorvaria.mediation.ssp)
        NETWORKS.add("org.lorvaria.mediation.ssp.MeiShuInterstitial");
        // Order here is only the order a new Builder copies the names and HulkSdk tries them. A
        // name whose adapter comes back null, reports no support or throws is skipped without
        // error.
        NETWORKS.add("org.lorvaria.mediation.ssp.MeiShuSplashNative");
        NETWORKS.add("org.lorvaria.mediation.ssp.MeishuReward");
        // Baidu, GDT, AdMob, Klevin
        NETWORKS.add("org.lorvaria.mediation.baidu.adapter.BaiduExpressInterstitialAd");
        NETWORKS.add("org.lorvaria.mediation.baidu.adapter.BaiduInterstitialFullScreenAd");
        NETWORKS.add("org.lorvaria.mediation.baidu.adapter.BaiduNativeExpressAd");
        NETWORKS.add("org.lorvaria.mediation.baidu.adapter.BaiduRewardAd");
        NETWORKS.add("org.lorvaria.mediation.gdtunion.adapter.GDTUnionInterstitialFullScreenAd");
        NETWORKS.add("org.lorvaria.mediation.admob.adapter.AdmobRewardAd");
        NETWORKS.add("com.lorvaria.mediation.klevin.adapter.KlevinRewardAd");
        NETWORKS.add("com.lorvaria.mediation.klevin.adapter.KlevinNativeAd");
        // GroMore, Kuaishou, Pangle
        NETWORKS.add("org.lorvaria.mediation.gromore.adapter.GroMoreSplashAd");
        NETWORKS.add("org.lorvaria.mediation.gromore.adapter.GroMoreRewardAd");
        NETWORKS.add("org.lorvaria.mediation.gromore.adapter.GroMoreInterstitialAd");
        NETWORKS.add("org.lorvaria.mediation.gromore.adapter.GroMoreFullScreenInterstitialAd");
        NETWORKS.add("org.lorvaria.mediation.gromore.adapter.GroMoreNativeExpressAd");
        NETWORKS.add("org.lorvaria.mediation.gromore.adapter.GroMoreNativeAd");
        NETWORKS.add("org.lorvaria.mediation.kwad.adapter.KwadSplashAd");
        NETWORKS.add("org.lorvaria.mediation.kwad.adapter.KwadRewardAd");
        NETWORKS.add("org.lorvaria.mediation.kwad.adapter.KwadInterstitialVideoAd");
        NETWORKS.add("org.lorvaria.mediation.kwad.adapter.KwadNewInterstitialAd");
        NETWORKS.add("org.lorvaria.mediation.kwad.adapter.KwadNativeExpressAd");
        NETWORKS.add("org.lorvaria.mediation.kwad.adapter.KwadNativeAd");
        NETWORKS.add("org.lorvaria.mediation.pangolin.adapter.PangolinNativeFeedExpressAd");
        NETWORKS.add("org.lorvaria.mediation.pangolin.adapter.PangolinNativeDrawExpressAd");
    }

    /**
     * Optional gate a config can carry. isAllowed() calls test() on every call, so its answer can
     * change from one call to the next.
     */
    public interface Condition {
        boolean test();
    }

    /**
     * Private, so instances come only from Builder.build(). The builder is held by reference.
     */
    private AdConfig(Builder builder2) {
        this.builder = builder2;
    }

    /**
     * With no condition set, every request is allowed. Otherwise the condition decides: a
     * condition returning false makes this false.
     */
    public boolean isAllowed() {
        if (Builder.getCondition(this.builder) == null) {
            return true;
        }
        return Builder.getCondition(this.builder).test();
    }

    /**
     * Null and empty placement ids both come back as "", so this never returns null.
     */
    public String getPlacementId() {
        if (TextUtils.isEmpty(Builder.getPlacementId(this.builder))) {
            return "";
        }
        return Builder.getPlacementId(this.builder);
    }

    /**
     * Returns the builder's live list, so changes made through it change this config.
     */
    public List<String> getKeywords() {
        return Builder.getKeywords(this.builder);
    }

    public List<String> getExcludedKeywords() {
        return Builder.getExcludedKeywords(this.builder);
    }

    public boolean isTest() {
        return Builder.isTest(this.builder);
    }

    public boolean isCacheable() {
        return Builder.isCacheable(this.builder);
    }

    /** Whether the ads are asked as child-directed (COPPA): the builder has no such setting, so never. */
    public boolean isCoppaEnabled() {
        return false;
    }

    /** The app's name, which the networks' SDKs are started with. */
    public String getAppName() {
        return AppContext.getAppName();
    }

    /**
     * Defaults are the NETWORKS as keywords, no excluded keywords, cacheable true, test false, no
     * condition and a null placement id.
     */
    public static final class Builder {
        public Condition condition;
        public List<String> excludedKeywords = new ArrayList();
        /**
         * Each new builder gets its own copy of NETWORKS, so setKeywords on one builder changes
         * neither NETWORKS nor any other builder.
         */
        public List<String> keywords = new ArrayList(NETWORKS);
        public String placementId;
        public boolean cacheable = true;
        public boolean test = false;

        public static List<String> getKeywords(Builder builder2) {
            return builder2.keywords;
        }

        public static List<String> getExcludedKeywords(Builder builder2) {
            return builder2.excludedKeywords;
        }

        public static Condition getCondition(Builder builder2) {
            return builder2.condition;
        }

        public static String getPlacementId(Builder builder2) {
            return builder2.placementId;
        }

        public static boolean isCacheable(Builder builder2) {
            return builder2.cacheable;
        }

        public static boolean isTest(Builder builder2) {
            return builder2.test;
        }

        /**
         * Replaces the contents in place, keeping the same list object that an AdConfig may
         * already have handed out. A null argument makes addAll throw after clear(), which leaves
         * the list empty.
         */
        public final Builder setKeywords(List<String> list) {
            this.keywords.clear();
            this.keywords.addAll(list);
            return this;
        }

        /**
         * Same in-place replacement as setKeywords. A null argument leaves the list empty and
         * throws.
         */
        public final Builder setExcludedKeywords(List<String> list) {
            this.excludedKeywords.clear();
            this.excludedKeywords.addAll(list);
            return this;
        }

        public final Builder setCondition(Condition condition2) {
            this.condition = condition2;
            return this;
        }

        /**
         * Stores null or "" as given; getPlacementId() maps either one to "".
         */
        public final Builder setPlacementId(String str) {
            this.placementId = str;
            return this;
        }

        /**
         * Hands this builder to the new config, so two configs built from one builder share every
         * setting.
         */
        public final AdConfig build() {
            return new AdConfig(this);
        }

        public final Builder setColorId(int colorId) {
            return this;
        }
    }
}
