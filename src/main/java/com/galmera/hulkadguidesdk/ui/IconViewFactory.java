/*
 * Lazy initializer that finds the row's R.id.iv_app_icon ImageView; bindIcon hands it to
 * ImageLoader as the target for the package's icon URL.
 */
package com.galmera.hulkadguidesdk.ui;

import android.view.View;
import android.widget.ImageView;

import com.galmera.hulkadguidesdk.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IconViewFactory extends Lambda<ImageView> implements Function0<ImageView> {
   public final View itemView;

   public IconViewFactory(View view) {
      super(0);
      this.itemView = view;
   }

   @Override
   public final ImageView invoke() {
      return (ImageView)this.itemView.findViewById(R.id.iv_app_icon);
   }
}
