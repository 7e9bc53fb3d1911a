/*
 * Supplies the LottieConfig for the rows' finger animation, using image folder lotties/finger_up
 * (beside the data.json that setFingerVisible loads) with repeat count -1 and repeat mode 1.
 */
package com.galmera.hulkadguidesdk.ui;

import com.google.common.base.Supplier;

import sdk.anim.loader.LottieConfig;

public final class FingerAnimationFactory implements Supplier<LottieConfig> {
   /**
    * One shared instance, but each get() call builds a new config, so callers never share a config
    * object.
    */
   public static final FingerAnimationFactory INSTANCE = new FingerAnimationFactory();

   @Override
   public final LottieConfig get() {
      LottieConfig config = new LottieConfig();
      config.setImageFolder("lotties/finger_up");
      config.setRepeatCount(-1);
      config.setRepeatMode(1);
      config.play();
      return config;
   }
}
