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

import m.f.a.i_2;
import m.f.a.n.n.j_2;
import m.k.b.a.d_2;

/**
 * 图片加载工具类
 * 用于异步加载和缓存图片
 */
public class ImageLoader {
    
    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        try{
            // The manager comes from the view's context, not the context argument, so a destroyed
            // Activity skips the load.
            d_2<m.f.a.j_2> optionalRequestManager = getRequestManager(imageView.getContext());
            if (optionalRequestManager.b()) {
                ((i_2) optionalRequestManager.a()
                        .a(imageUrl)
                        .a(j_2.c_3))
                        .a(imageView);
            }
        }catch (Exception e){
            // Failures are only logged, so a failed load leaves the view unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context so the preload is not tied to any Activity lifecycle; this one
     * does not catch exceptions.
     */
    public static void preloadImage(Context context, String url) {
        ((i_2) m.f.a.c.e(context.getApplicationContext())
                .a(url)
                .a(j_2.c_3))
                .P();
    }

    public static void loadImageAlt(Context context, String url, ImageView imageView) {
        try{
            d_2<m.f.a.j_2> optionalRequestManager = getRequestManager(imageView.getContext());
            if (optionalRequestManager.b()) {
                ((i_2) optionalRequestManager.a()
                        .a(url)
                        .i())
                        .a(imageView);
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
    public static d_2<m.f.a.j_2> getRequestManager(@Nullable Context cont) {
        Context context = cont;
        // Walks the wrapper chain until an Application or Activity is found; a null context gives
        // an empty result.
        while (context != null) {
            if (context instanceof Application) {
                return d_2.c(m.f.a.c.e(context));
            } else if (context instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                // A destroyed activity returns empty instead of a manager, so callers skip the
                // request.
                if (fragmentActivity.isDestroyed()) {
                    return d_2.d();
                } else {
                    return d_2.c(m.f.a.c.a(fragmentActivity));
                }
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed()) {
                    return d_2.d();
                } else {
                    return d_2.c(m.f.a.c.a(activity));
                }
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                // Any other context type falls back to the application-level manager.
                return d_2.c(m.f.a.c.e(context.getApplicationContext()));
            }
        }
        return d_2.d();
    }

}
