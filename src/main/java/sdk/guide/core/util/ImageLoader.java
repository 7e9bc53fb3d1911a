/*
 * Glide loads asynchronously and ties the request to the given context's lifecycle. The corner
 * transform is added only for a positive radius, so a radius of 0 leaves the image square.
 */
package sdk.guide.core.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an app icon into a view with rounded corners; the placeholder shows while it loads and
 * when it fails or the url is empty.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(Context context, String url, int cornerRadiusPx, int placeholderResId, ImageView view) {
        // Returns before any request, so nothing is fetched for a missing url; only null and empty
        // count here, and a url made only of spaces still goes to Glide.
        if (url == null || url.isEmpty()) {
            view.setImageResource(placeholderResId);
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(placeholderResId).error(placeholderResId);
        if (cornerRadiusPx > 0) {
            options = options.transform(new RoundedCorners(cornerRadiusPx));
        }
        Glide.with(context).load(url).apply(options).into(view);
    }
}
