/*
 * Loads up to two bitmaps with Glide, one after the other, and reports both through a single
 * callback. loadBitmap fetches the picture, then chains to loadBitmapWithFallback for the icon,
 * except on a successful picture load with no icon url. The callback gets null in place of any
 * image that did not load.
 */
package push.notify.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {

    public interface BitmapCallback {
        void onIconsReady(Bitmap picture, Bitmap icon);
    }

    public static void loadBitmap(final Context context, String url, final String fallUrl, final BitmapCallback callback) {
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        request.load(url);
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // With no icon url, the picture is delivered alone and no second request is made.
                if (TextUtils.isEmpty(fallUrl)) {
                    callback.onIconsReady(resource, null);
                } else {
                    ImageLoader.loadBitmapWithFallback(context, resource, fallUrl, callback);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Unlike the success path, this chains even when fallUrl is empty, so the callback
                // depends only on the outcome of the second load.
                ImageLoader.loadBitmapWithFallback(context, null, fallUrl, callback);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * firstIcon passes through unchanged as the first callback argument; the second is this url's
     * result, or null on failure.
     */
    public static void loadBitmapWithFallback(final Context context, final Bitmap firstIcon, String url, final BitmapCallback callback) {
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        request.load(url);
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.onIconsReady(firstIcon, null);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onIconsReady(firstIcon, resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
