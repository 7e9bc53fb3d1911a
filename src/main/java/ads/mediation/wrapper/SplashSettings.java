/*
 * Exposes a splash builder through AdInfo, reading its fields at each call; BannerAdWrapper passes
 * these settings to its splash loader. getExpireTime returns timeoutMillis, getTimeout returns
 * expireTime and isBiddingAd reads ready. isCached, getPriority, isSupportDeepLink and getAdCount
 * return the fixed values false, 0, true and 1.
 */
package ads.mediation.wrapper;

import android.view.View;

import app.ad.core.AdInfo;
import app.ad.model.AdSize2;

public class SplashSettings implements AdInfo {

    public SplashSettingsBuilder builder;

    public SplashSettings(SplashSettingsBuilder splashSettingsBuilder) {
        builder = splashSettingsBuilder;
    }

    @Override
    public boolean isBiddingAd() {
        return SplashSettingsBuilder.isReady(builder);
    }

    @Override
    public long getExpireTime() {
        return SplashSettingsBuilder.getTimeoutMillis(builder);
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public AdSize2 getSourceConfig() {
        return SplashSettingsBuilder.getAdType(builder);
    }

    @Override
    public long getTimeout() {
        return SplashSettingsBuilder.getExpireTime(builder);
    }

    @Override
    public boolean isSupportDeepLink() {
        return true;
    }


    @Override
    public int getAdCount() {
        return 1;
    }

    public View getAdView() {
        // Returns the builder's adView, which has no setter and stays null unless assigned
        // directly.
        return SplashSettingsBuilder.getAdView(builder);
    }

    public static final class SplashSettingsBuilder {
        public AdSize2 adType;
        public long expireTime;
        public long timeoutMillis;
        public boolean ready;
        public View adView;

        /**
         * Only adType is set here; expireTime, timeoutMillis and ready start at 0, 0 and false.
         */
        public SplashSettingsBuilder(AdSize2 adType) {
            this.adType = adType;
        }

        public static long getExpireTime(SplashSettingsBuilder builder) {
            return builder.expireTime;
        }

        public static long getTimeoutMillis(SplashSettingsBuilder builder) {
            return builder.timeoutMillis;
        }

        public static AdSize2 getAdType(SplashSettingsBuilder builder) {
            return builder.adType;
        }

        public static boolean isReady(SplashSettingsBuilder builder) {
            return builder.ready;
        }

        public static View getAdView(SplashSettingsBuilder builder) {
            return builder.adView;
        }

        /**
         * The builder itself is shared, so later field changes show through the built settings.
         */
        public final SplashSettings build() {
            return new SplashSettings(this);
        }
    }
}
