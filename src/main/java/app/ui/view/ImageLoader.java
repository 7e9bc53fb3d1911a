/*
 * Glide wrappers for loading into an ImageView: URL or drawable resource with a circle crop, or
 * URL with no transformation and a log line.
 */
package app.ui.view;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ImageLoader {
    /**
     * The methods live on this single Companion instance, so callers use
     * ImageLoader.companion.loadUrl(...).
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {

        public Companion() {
        }

        public final void loadUrl(Context context, String url, ImageView imageView) {
            // The circle crop is applied as a bitmap transformation, so the image is cropped to a
            // circle within the view.
            Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
        }

        public final void loadUrlWithLog(Context context, String url, ImageView imageView) {
            // Logs the URL at info level and loads it with no transformation.
            Log.i("log", "url: " + url);
            Glide.with(context).load(url).into(imageView);
        }

        public final void loadResource(Context context, int resId, ImageView imageView) {
            // Boxing to Integer selects Glide's resource-id load overload.
            Glide.with(context).load(Integer.valueOf(resId)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
        }

        /**
         * Used by the static field above; the argument is ignored.
         */
        public Companion(DefaultConstructorMarker element) {
            this();
        }
    }
}
