/*
 * Loads an image from a URL into an ImageView with Glide, showing a placeholder resource and no
 * transition animation.
 */
package app.ads;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.lang.reflect.Method;

public final class ImageLoader {
    public static void load(Context context, String url, ImageView view, int placeholderResId) {
        // The application context ties the request to the app rather than to an activity's
        // lifecycle.
        RequestManager requestManager = Glide.with(context.getApplicationContext());
        try {
            // Loads once through reflection, then once more through the direct API.
            Method method = requestManager.getClass().getMethod("load", String.class);
            Object requestBuilder = method.invoke(requestManager, url);
            Method dontAnimate = requestBuilder.getClass().getMethod("dontAnimate");
            Method placeholder = dontAnimate.invoke(requestBuilder).getClass().getMethod("placeholder", int.class);
            Object placeholderBuilder = placeholder.invoke(requestBuilder, placeholderResId);
            Method into = placeholderBuilder.getClass().getMethod("into", ImageView.class);
            into.invoke(placeholderBuilder, view);
            Glide.with(context.getApplicationContext()).load(url).dontAnimate().placeholder(placeholderResId).into(view);
        } catch (Throwable throwable) {
        }
    }
}
