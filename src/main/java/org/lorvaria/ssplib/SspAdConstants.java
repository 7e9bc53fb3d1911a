/*
 * Holds the string vocabulary used to describe ad kinds, the action an ad click leads to, and the
 * concrete operation performed. AD_TYPE carries a wire name for each kind. ACTION_TYPE and
 * CLICK_OPERATION are plain constant holders whose Companion objects carry no members.
 */
package org.lorvaria.ssplib;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SspAdConstants {
    public enum AD_TYPE {
        NATIVE_IMAGE("native_image"),

        NATIVE_VIDEO("native_video"),

        /**
         * The wire name differs from the constant name here: SPLASH maps to "splash_image", so
         * compare with getTypeName rather than name().
         */
        SPLASH("splash_image"),

        INTERSTITIAL_IMAGE("interstitial_image"),

        INTERSTITIAL_VIDEO("interstitial_video"),

        REWARD_VIDEO("reward_video");

        /**
         * Fixed for each constant at construction and never changed afterwards.
         */
        public final String typeName;

        /**
         * constructor inits each enum item with customized args.
         */
        AD_TYPE(String typeName) {
            this.typeName = typeName;
        }

        public final String getTypeName() {
            return typeName;
        }
    }

    public static final class ACTION_TYPE {
        public static final Companion Companion = new Companion(null);

        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
            }
        }

        /**
         * 点击广告view跳转网页
         */
        public static final String WEB_WITHOUT_DEEP_LINK = "web_page_without_deep_link";

        /**
         * Fallback for a click behaviour that matches none of the other kinds.
         */
        public static final String UNKNOWN = "unknown";

        /**
         * 点击广告view行为类型为下载而并且没有应用商店deeplink的
         */
        public static final String APP_DOWNLOAD_WITHOUT_DEEP_LINK = "app_download_without_deep_link";

        public static final String MARKET_DOWNLOAD_WITHOUT_DEEP_LINK = "market_download_without_deep_link";

        /**
         * Each kind appears twice, once with and once without a deep link, so code picking a value
         * must know both the target and whether a deep link exists.
         */
        public static final String WEB_WITH_DEEP_LINK = "web_page_with_deep_link";

        public static final String APP_DOWNLOAD_WITH_DEEP_LINK = "app_download_with_deep_link";

        public static final String MARKET_DOWNLOAD_WITH_DEEP_LINK = "market_download_with_deep_link";

        /**
         * 只调用deep link
         */
        public static final String DEEP_LINK_ONLY = "deep_link_only";

        /**
         * 点击广告下载类型，带合规弹窗
         */
        public static final int CLICK_DOWNLOAD_TYPE_AD_WITH_COMPLIANCE_DIALOG = 4;
    }

    public static final class CLICK_OPERATION {
        public static final Companion Companion = new Companion(null);

        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
            }
        }

        /**
         * Means the click triggers no operation.
         */
        public static final String NONE = "none";

        public static final String OPEN_APP = "open_app";

        public static final String OPEN_MARKET = "open_market";

        public static final String WEB = "web";

        public static final String DOWNLOAD = "download";

        /**
         * The three DEEP_LINK_ values are separate operations that share a prefix, so compare
         * whole strings.
         */
        public static final String DEEP_LINK_APP_HTTP = "deep_link_app_http";

        public static final String DEEP_LINK_APP_PACKAGE = "deep_link_app_package";

        public static final String DEEP_LINK_WEB = "deep_link_web";
    }
}
