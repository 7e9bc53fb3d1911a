/*
 * Adapts a mutable builder of banner options to AdInfo, so the settings can be passed where AdInfo
 * is expected, as AdSession does with its loader. Each getter reads the builder's field through a
 * static accessor at call time, so changing a builder field after build() changes what these
 * settings report. Several getters read fields with other names: isBiddingAd reads allowSkip,
 * isCached reads preload, getSourceConfig reads adType and getAdCount reads adCount.
 */
package ads.mediation.wrapper;

import app.ad.core.AdInfo;
import app.ad.model.AdSize2;

public class BannerSettings implements AdInfo {

    public BannerSettingsBuilder builder;

    public BannerSettings(BannerSettingsBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean isBiddingAd() {
        return BannerSettingsBuilder.isAllowSkip(builder);
    }

    @Override
    public long getExpireTime() {
        return BannerSettingsBuilder.getExpireTime(builder);
    }

    @Override
    public int getPriority() {
        // Fixed at 0 whatever the builder holds.
        return 0;
    }

    @Override
    public boolean isCached() {
        return BannerSettingsBuilder.isPreload(builder);
    }

    @Override
    public AdSize2 getSourceConfig() {
        return BannerSettingsBuilder.getAdType(builder);
    }

    @Override
    public long getTimeout() {
        return BannerSettingsBuilder.getTimeoutMillis(builder);
    }

    @Override
    public boolean isSupportDeepLink() {
        return BannerSettingsBuilder.isDeepLinkSupported(builder);
    }

    @Override
    public int getAdCount() {
        return BannerSettingsBuilder.getAdCount2(builder);
    }

    public int getCloseDelay() {
        return BannerSettingsBuilder.getCloseDelay(builder);
    }

    public int getRepeatCount() {
        return BannerSettingsBuilder.getRepeatCount(builder);
    }

    public int getRetryLimit() {
        return BannerSettingsBuilder.getRetryLimit(builder);
    }

    public int getMaxShowCount() {
        return BannerSettingsBuilder.getMaxShowCount(builder);
    }

    public boolean isInteractive() {
        return BannerSettingsBuilder.isInteractive(builder);
    }

    public boolean isFullScreen() {
        return BannerSettingsBuilder.isFullScreen(builder);
    }

    public static final class BannerSettingsBuilder {
        public boolean preload = false;
        /**
         * getTimeout reports 20000 unless this field is reassigned.
         */
        public long timeoutMillis = 20000;
        public int retryLimit = 0;
        /**
         * maxShowCount, expireTime and allowSkip have no initializer, so they start at 0, 0 and
         * false.
         */
        public int maxShowCount;
        public int repeatCount = 0;
        public long expireTime;
        public boolean allowSkip;
        public boolean deepLinkSupported = true;
        public boolean interactive = false;
        public AdSize2 adType;
        public boolean fullScreen = false;
        public int closeDelay = 0;
        /**
         * getAdCount returns 1 until setAdCount changes it.
         */
        public int adCount = 1;

        /**
         * Only adType is given here, and a null is passed on unchanged to getSourceConfig.
         */
        public BannerSettingsBuilder(AdSize2 adType) {
            this.adType = adType;
        }

        public static boolean isPreload(BannerSettingsBuilder builder) {
            return builder.preload;
        }

        public static long getTimeoutMillis(BannerSettingsBuilder builder) {
            return builder.timeoutMillis;
        }

        public static int getRetryLimit(BannerSettingsBuilder builder) {
            return builder.retryLimit;
        }

        public static boolean isInteractive(BannerSettingsBuilder builder) {
            return builder.interactive;
        }

        public static boolean isFullScreen(BannerSettingsBuilder builder) {
            return builder.fullScreen;
        }

        public static long getExpireTime(BannerSettingsBuilder builder) {
            return builder.expireTime;
        }

        public static boolean isDeepLinkSupported(BannerSettingsBuilder builder) {
            return builder.deepLinkSupported;
        }

        public static AdSize2 getAdType(BannerSettingsBuilder builder) {
            return builder.adType;
        }

        public static int getMaxShowCount(BannerSettingsBuilder builder) {
            return builder.maxShowCount;
        }

        public static int getAdCount2(BannerSettingsBuilder builder) {
            return builder.adCount;
        }

        public static boolean isAllowSkip(BannerSettingsBuilder builder) {
            return builder.allowSkip;
        }

        public static int getCloseDelay(BannerSettingsBuilder builder) {
            return builder.closeDelay;
        }

        public static int getRepeatCount(BannerSettingsBuilder builder) {
            return builder.repeatCount;
        }

        /**
         * Setters return this same builder for chaining; fields with no setter, such as
         * timeoutMillis or fullScreen, are assigned directly.
         */
        public final BannerSettingsBuilder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public final BannerSettingsBuilder setRetryLimit(int retryLimit) {
            this.retryLimit = retryLimit;
            return this;
        }

        public final BannerSettingsBuilder setCloseDelay(int closeDelay) {
            this.closeDelay = closeDelay;
            return this;
        }

        public final BannerSettingsBuilder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /**
         * The builder itself is handed to the settings, so later setter calls on it show through
         * every settings object it built.
         */
        public final BannerSettings build() {
            return new BannerSettings(this);
        }
    }
}
