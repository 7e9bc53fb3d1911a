/*
 * Lazy initializer that finds the row's R.id.tv_app_name TextView, into which setName writes the
 * package title; the lookup runs only the first time the Lazy is read.
 */
package com.galmera.hulkadguidesdk.ui;

import android.view.View;
import android.widget.TextView;

import com.galmera.hulkadguidesdk.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NameViewFactory extends Lambda<TextView> implements Function0<TextView> {
   public final View itemView;

   public NameViewFactory(View view) {
      super(0);
      this.itemView = view;
   }

   @Override
   public final TextView invoke() {
      return (TextView)this.itemView.findViewById(R.id.tv_app_name);
   }
}
