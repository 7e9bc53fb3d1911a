/*
 * Lazy initializer that finds the row's finger_up_animation_view and casts it to
 * LottieAnimationView; setFingerVisible shows and plays, or resets and hides, whatever this
 * returns.
 */
package com.galmera.hulkadguidesdk.ui;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.galmera.hulkadguidesdk.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FingerViewFactory extends Lambda<LottieAnimationView> implements Function0<LottieAnimationView> {
   public final View itemView;

   public FingerViewFactory(View view) {
      super(0);
      this.itemView = view;
   }

   @Override
   public final LottieAnimationView invoke() {
      return (LottieAnimationView)this.itemView.findViewById(R.id.finger_up_animation_view);
   }
}
