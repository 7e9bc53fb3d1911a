package com.galmera.hulkadguidesdk.ui;

import android.view.View;

import sdk.guide.core.util.SafeClickListener;

import kotlin.jvm.functions.Function0;

/**
 * Forwards a click that gets past SafeClickListener's filtering to a Kotlin no-argument callback.
 */
public final class ClickForwarder extends SafeClickListener {
   public final Function0 callback;

   public ClickForwarder(Function0 callback) {
      super();
      this.callback = callback;
   }

   @Override
   public void onSafeClick(View v) {
      this.callback.invoke();
   }
}
