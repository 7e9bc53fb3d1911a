package com.galmera.hulkadguidesdk.ui;

import m.a.a.f_2;
import m.k.b.a.n_2;

/**
 * Shared, stateless supplier that builds a new animation configuration for each play() call.
 */
public final class FingerAnimationFactory implements n_2<f_2> {
   public static final FingerAnimationFactory INSTANCE = new FingerAnimationFactory();

   @Override
   public final f_2 get() {
      f_2 config = new f_2();
      // The folder matches the "lotties/finger_up/data.json" asset passed next to this
      // configuration.
      config.b("lotties/finger_up");
      config.d(-1);
      config.e(1);
      config.y();
      return config;
   }
}
