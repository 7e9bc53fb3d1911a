/*
 * Lazy initializer for PackageViewHolder's button: the first read of its Lazy finds R.id.button in
 * the row's item view and casts it to AnimationEffectButton, which throws ClassCastException if
 * another view type sits there.
 */
package com.galmera.hulkadguidesdk.ui;

import android.view.View;

import com.galmera.hulkadguidesdk.R;

import org.diversion.utility.ui.AnimationEffectButton;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ButtonFactory extends Lambda<AnimationEffectButton> implements Function0<AnimationEffectButton> {
   public final View itemView;

   public ButtonFactory(View view) {
      super(0);
      this.itemView = view;
   }

   @Override
   public final AnimationEffectButton invoke() {
      return (AnimationEffectButton)this.itemView.findViewById(R.id.button);
   }
}
