/*
 * Presents an interstitial builder's fields through AdInfo, reading them from the builder at each
 * call. Each getter reads a field other than its name suggests: getExpireTime returns
 * timeoutMillis, getTimeout returns expireTime, isBiddingAd reads fullScreen, getPriority reads
 * maxShowCount and isSupportDeepLink reads closeable. isCached is fixed at false and getAdCount at
 * 1.
 */
package ads.mediation.wrapper;

import app.ad.core.AdInfo;
import app.ad.model.AdSize2;

public class InterstitialSettings implements AdInfo {

    public InterstitialSettingsBuilder builder;

    public InterstitialSettings(InterstitialSettingsBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean isBiddingAd() {
        return InterstitialSettingsBuilder.isFullScreen(builder);
    }

    @Override
    public long getExpireTime() {
        // For example, timeoutMillis = 5000 makes this return 5000 whatever expireTime holds.
        return InterstitialSettingsBuilder.getTimeoutMillis(builder);
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public int getPriority() {
        return InterstitialSettingsBuilder.getMaxShowCount(builder);
    }

    @Override
    public AdSize2 getSourceConfig() {
        return InterstitialSettingsBuilder.getAdType(builder);
    }

    @Override
    public long getTimeout() {
        return InterstitialSettingsBuilder.getExpireTime(builder);
    }

    @Override
    public boolean isSupportDeepLink() {
        return InterstitialSettingsBuilder.isCloseable(builder);
    }

    @Override
    public int getAdCount() {
        return 1;
    }

    public static final class InterstitialSettingsBuilder {
        /**
         * Every field but adType starts at false or 0, and only closeable has a setter; the others
         * are assigned directly.
         */
        public boolean closeable;
        public long expireTime;
        public boolean fullScreen;
        public AdSize2 adType;
        public long timeoutMillis;
        public int maxShowCount;

        public InterstitialSettingsBuilder(AdSize2 adType) {
            this.adType = adType;
        }

        public static long getExpireTime(InterstitialSettingsBuilder builder) {
            return builder.expireTime;
        }

        public static long getTimeoutMillis(InterstitialSettingsBuilder builder) {
            return builder.timeoutMillis;
        }

        public static boolean isCloseable(InterstitialSettingsBuilder builder) {
            return builder.closeable;
        }

        public static AdSize2 getAdType(InterstitialSettingsBuilder builder) {
            return builder.adType;
        }

        public static int getMaxShowCount(InterstitialSettingsBuilder builder) {
            return builder.maxShowCount;
        }

        public static boolean isFullScreen(InterstitialSettingsBuilder builder) {
            return builder.fullScreen;
        }

        public final InterstitialSettingsBuilder setCloseable(boolean closeable) {
            this.closeable = closeable;
            return this;
        }

        /**
         * The builder itself is shared with the settings, so later changes to it show through
         * every built object.
         */
        public final InterstitialSettings build() {
            return new InterstitialSettings(this);
        }
    }
}
