/*
 * Lazy initializer that returns the item view's Context, which PackageViewHolder reads for
 * resources, unit conversions and image loading.
 */
package com.galmera.hulkadguidesdk.ui;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ContextFactory extends Lambda<Context> implements Function0<Context> {
   public final View itemView;

   public ContextFactory(View view) {
      super(0);
      this.itemView = view;
   }

   @Override
   public final Context invoke() {
      return this.itemView.getContext();
   }
}
