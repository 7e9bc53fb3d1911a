/*
 * Lazy initializer that finds the row's R.id.tv_desc TextView in the item view; PackageViewHolder
 * calls it once through its Lazy and sets the package description on the result.
 */
package com.galmera.hulkadguidesdk.ui;

import android.view.View;
import android.widget.TextView;

import com.galmera.hulkadguidesdk.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DescViewFactory extends Lambda<TextView> implements Function0<TextView> {
   public final View itemView;

   public DescViewFactory(View view) {
      super(0);
      this.itemView = view;
   }

   @Override
   public final TextView invoke() {
      return (TextView)this.itemView.findViewById(R.id.tv_desc);
   }
}
