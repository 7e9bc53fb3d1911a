/*
 * Adapts a no-argument Kotlin function to the SDK's ClickListener, so each view click invokes the
 * stored callback; bindPrice uses it for row buttons.
 */
package com.galmera.hulkadguidesdk.ui;

import android.view.View;

import sdk.guide.core.util.ClickListener;

import kotlin.jvm.functions.Function0;

public final class ClickForwarder extends ClickListener {
   public final Function0 callback;

   public ClickForwarder(Function0 callback) {
      super();
      this.callback = callback;
   }

   @Override
   public void onViewClicked(View v) {
      this.callback.invoke();
   }
}
