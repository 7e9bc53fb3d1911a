/*
 * Holds the display options for a native ad, copied from a builder into final fields when the
 * params object is constructed. Unlike the settings classes, a built NativeAdParams does not
 * follow later changes to scalar builder fields, but the container view and bitmap are the same
 * objects the builder holds. The builder offers chained setters for sizes, image, close button and
 * refresh interval, and the remaining options are public fields set directly.
 */
package ads.mediation.wrapper;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NativeAdParams {

    /**
     * Each size is 0 unless its builder setter was called.
     */
    public final int imageWidth;
    public final int imageHeight;
    public final int iconWidth;
    public final int iconHeight;
    public final int mediaWidth;

    /**
     * The same ViewGroup passed to the builder constructor, possibly null.
     */
    public final ViewGroup container;
    public final String tag;
    public final int adWidth;
    public final Bitmap adImage;
    /**
     * 60 unless setRefreshInterval changed it.
     */
    public final int refreshInterval;
    public final boolean showClose;
    public final int style;
    /**
     * This has no setter, so it is 0 unless the builder field was assigned directly.
     */
    public final int adChoicesPosition;
    public final boolean autoPlay;

    /**
     * The builder must not be null: every accessor dereferences it, so a null fails on the first
     * read.
     */
    public NativeAdParams(@NonNull NativeAdParamsBuilder builder) {
        NativeAdParamsBuilder.getFlags(builder);
        this.imageWidth = NativeAdParamsBuilder.getImageWidth(builder);
        this.imageHeight = NativeAdParamsBuilder.getImageHeight(builder);
        this.iconWidth = NativeAdParamsBuilder.getIconWidth(builder);
        this.iconHeight = NativeAdParamsBuilder.getIconHeight(builder);
        this.mediaWidth = NativeAdParamsBuilder.getMediaWidth(builder);
        NativeAdParamsBuilder.getExtras(builder);
        this.container = NativeAdParamsBuilder.getContainer(builder);
        this.tag = NativeAdParamsBuilder.getTag(builder);
        this.adWidth = NativeAdParamsBuilder.getAdWidth(builder);
        this.adImage = NativeAdParamsBuilder.getAdImage(builder);
        this.refreshInterval = NativeAdParamsBuilder.getRefreshInterval(builder);
        this.showClose = NativeAdParamsBuilder.isShowClose(builder);
        this.style = NativeAdParamsBuilder.getStyle(builder);
        this.adChoicesPosition = NativeAdParamsBuilder.getAdChoicesPosition(builder);
        this.autoPlay = NativeAdParamsBuilder.isAutoPlay(builder);
    }

    /**
     * Setters are final and return this for chaining; tag, style, autoPlay and adChoicesPosition
     * have no setter and are set through their public fields.
     */
    public static final class NativeAdParamsBuilder {

        public final int flags;
        public int imageWidth;
        public int imageHeight;
        public int iconWidth;
        public int iconHeight;
        public int mediaWidth;
        @NonNull
        public Map<String, Integer> extras;

        public ViewGroup container;
        public String tag;
        public int adWidth;
        public Bitmap adImage;
        /**
         * Copied into refreshInterval on build unless replaced.
         */
        public int refreshInterval = 60;
        public boolean showClose = false;
        /**
         * showClose and autoPlay start false, and style starts at 0.
         */
        public boolean autoPlay = false;
        public int style = 0;
        public int adChoicesPosition;

        /**
         * The container is stored as given, with no null check.
         */
        public NativeAdParamsBuilder(ViewGroup container) {
            this.extras = Collections.emptyMap();
            this.container = container;
            this.flags = 0;
            this.extras = new HashMap<>();
        }

        public static int getFlags(NativeAdParamsBuilder builder) {
            return builder.flags;
        }

        public static int getAdWidth(NativeAdParamsBuilder builder) {
            return builder.adWidth;
        }

        public static Bitmap getAdImage(NativeAdParamsBuilder builder) {
            return builder.adImage;
        }

        public static int getRefreshInterval(NativeAdParamsBuilder builder) {
            return builder.refreshInterval;
        }

        public static boolean isShowClose(NativeAdParamsBuilder builder) {
            return builder.showClose;
        }

        public static int getStyle(NativeAdParamsBuilder builder) {
            return builder.style;
        }

        public static int getAdChoicesPosition(NativeAdParamsBuilder builder) {
            return builder.adChoicesPosition;
        }

        public static boolean isAutoPlay(NativeAdParamsBuilder builder) {
            return builder.autoPlay;
        }

        public static int getImageWidth(NativeAdParamsBuilder builder) {
            return builder.imageWidth;
        }

        public static int getImageHeight(NativeAdParamsBuilder builder) {
            return builder.imageHeight;
        }

        public static int getIconWidth(NativeAdParamsBuilder builder) {
            return builder.iconWidth;
        }

        public static int getIconHeight(NativeAdParamsBuilder builder) {
            return builder.iconHeight;
        }

        public static int getMediaWidth(NativeAdParamsBuilder builder) {
            return builder.mediaWidth;
        }

        public static Map getExtras(NativeAdParamsBuilder builder) {
            return builder.extras;
        }

        public static ViewGroup getContainer(NativeAdParamsBuilder builder) {
            return builder.container;
        }

        public static String getTag(NativeAdParamsBuilder builder) {
            return builder.tag;
        }

        /**
         * The bitmap reference is stored, so the built params share the same Bitmap object.
         */
        @NonNull
        public final NativeAdParamsBuilder setAdImage(Bitmap adImage) {
            this.adImage = adImage;
            return this;
        }

        @NonNull
        public final NativeAdParamsBuilder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        @NonNull
        public final NativeAdParamsBuilder setIconWidth(int iconWidth) {
            this.iconWidth = iconWidth;
            return this;
        }

        @NonNull
        public final NativeAdParamsBuilder setIconHeight(int iconHeight) {
            this.iconHeight = iconHeight;
            return this;
        }

        @NonNull
        public final NativeAdParamsBuilder setAdWidth(int adWidth) {
            this.adWidth = adWidth;
            return this;
        }

        /**
         * Replaces the default of 60 with no range check, so 0 or negative values pass through
         * unchanged.
         */
        @NonNull
        public final NativeAdParamsBuilder setRefreshInterval(int refreshInterval) {
            this.refreshInterval = refreshInterval;
            return this;
        }

        @NonNull
        public final NativeAdParamsBuilder setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        @NonNull
        public final NativeAdParamsBuilder setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        @NonNull
        public final NativeAdParamsBuilder setMediaWidth(int mediaWidth) {
            this.mediaWidth = mediaWidth;
            return this;
        }

        /**
         * Each build takes a fresh copy of the scalar fields, so one builder can be reused; for
         * example, build, then setImageWidth(320) and build again, and only the second object has
         * width 320.
         */
        @NonNull
        public final NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
