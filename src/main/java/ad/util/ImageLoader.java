/*
 * Loads images into views with Glide. getRequestManager picks a request manager tied to the view's
 * Activity or to the Application. A load is skipped when the view's Activity is already destroyed,
 * and exceptions thrown while loading are printed instead of passed on. preloadImage instead fills
 * Glide's cache through the application context.
 */
package ad.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.base.Optional;

/**
 * 图片加载工具类
 * 用于异步加载和缓存图片
 */
public class ImageLoader {
    
    /**
     * The request manager comes from the view's own context. DiskCacheStrategy.DATA keeps the
     * original downloaded data on disk rather than the transformed results.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        try{
            Optional<RequestManager> optionalRequestManager = getRequestManager(imageView.getContext());
            if (optionalRequestManager.isPresent()) {
                ((RequestBuilder) optionalRequestManager.get()
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .into(imageView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context, so the preload is not tied to any Activity's lifecycle. No
     * try/catch surrounds it, so exceptions reach the caller.
     */
    public static void preloadImage(Context context, String url) {
        ((RequestBuilder) Glide.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA))
                .preload();
    }

    /**
     * Same lookup as loadImage, but the image is cropped to fill the view and Glide's default disk
     * cache strategy applies.
     */
    public static void loadImageAlt(Context context, String url, ImageView imageView) {
        try{
            Optional<RequestManager> optionalRequestManager = getRequestManager(imageView.getContext());
            if (optionalRequestManager.isPresent()) {
                ((RequestBuilder) optionalRequestManager.get()
                        .load(url)
                        .centerCrop())
                        .into(imageView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void releaseView(Context context, View imageView){

    }

    /**
     * 沿 ContextWrapper 链查找可用的请求管理器，Activity 已销毁时返回空
     */
    @NonNull
    public static Optional<RequestManager> getRequestManager(@Nullable Context cont) {
        Context context = cont;
        // Unwraps base contexts until an Application or Activity turns up; a null start or a null
        // base context ends in absent.
        while (context != null) {
            if (context instanceof Application) {
                return Optional.of(Glide.with(context));
            } else if (context instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                // Glide.with throws for a destroyed Activity, so a destroyed one returns absent
                // before that call.
                if (fragmentActivity.isDestroyed()) {
                    return Optional.absent();
                } else {
                    return Optional.of(Glide.with(fragmentActivity));
                }
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed()) {
                    return Optional.absent();
                } else {
                    return Optional.of(Glide.with(activity));
                }
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                // A context that is neither an Application, an Activity nor a wrapper falls back
                // to its application context.
                return Optional.of(Glide.with(context.getApplicationContext()));
            }
        }
        return Optional.absent();
    }

}
