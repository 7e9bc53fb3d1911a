/*
 * Keeps the screen size in pixels in two static fields, filled by initDisplayMetrics from the
 * context's DisplayMetrics. The getters and setters read and overwrite those same statics, so the
 * size stays 0 until init or a setter runs.
 */
package org.lorvaria.ssplib.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class UIUtils {
   public static final UIUtils INSTANCE = new UIUtils();
   public static int mHeight;
   public static int mWidth;

   public final int getMHeight$ssplib_1_6_0_glide4xRelease() {
      return mHeight;
   }

   public final int getMWidth$ssplib_1_6_0_glide4xRelease() {
      return mWidth;
   }

   public final void initDisplayMetrics(Context context) {
      Resources resources = context.getResources();

      DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      mWidth = displayMetrics.widthPixels;
      mHeight = displayMetrics.heightPixels;
   }

   public final void setMHeight$ssplib_1_6_0_glide4xRelease(int height) {
      mHeight = height;
   }

   public final void setMWidth$ssplib_1_6_0_glide4xRelease(int width) {
      mWidth = width;
   }
}
