/*
 * An empty FrameLayout is set as content before the ad is looked up, and the ad then draws into
 * it. closeOnDismiss is public and static because InlandSplActivity reuses it for its own ad.
 */
package org.inland.mediation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.lang.reflect.Proxy;

import ads.wrapper.AdRegistry;
import ads.wrapper.AdWrapper;
import app.ad.callback.FullScreenAdListener;

/**
 * Hosts a loaded interstitial that needs a screen of its own: takes the ad registered under the
 * intent's "placementId", shows it, and closes when the ad is dismissed (or on back).
 */
public class InlandInterActivity extends Activity {

    public AdWrapper adWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        adWrapper = AdRegistry.take(getIntent().getStringExtra("placementId"));
        // When take gives no ad, the screen closes at once.
        if (adWrapper == null) {
            finish();
            return;
        }
        // The listener goes on before show, so a dismissal during showing already finishes the
        // screen.
        closeOnDismiss(this, adWrapper);
        adWrapper.show(root);
    }

    /** Puts a listener on the ad that finishes the screen on dismissal and forwards every call. */
    public static void closeOnDismiss(final Activity activity, AdWrapper wrapper) {
        // Keeps whatever listener was set before, if any, so its callbacks still run behind the
        // proxy.
        final FullScreenAdListener previous = wrapper.eventProxy != null ? wrapper.eventProxy.getTarget() : null;
        wrapper.setEventListener((FullScreenAdListener) Proxy.newProxyInstance(
                FullScreenAdListener.class.getClassLoader(), new Class[]{FullScreenAdListener.class},
                (proxy, method, args) -> {
                    // The screen finishes first. Then the previous listener receives
                    // onAdDismissed, the same as it receives every other method.
                    if ("onAdDismissed".equals(method.getName())) {
                        activity.finish();
                    }
                    return previous != null ? method.invoke(previous, args) : null;
                }));
    }
}
