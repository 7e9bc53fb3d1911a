/*
 * Follows the same flow as InlandInterActivity, except that the ad may draw into a container the
 * caller parked in the static cachedAdView. That container is first attached under the root.
 */
package org.inland.mediation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.mediation.wrapper.AdViewContainer;
import ads.wrapper.AdRegistry;
import ads.wrapper.AdWrapper;

/**
 * Hosts a splash ad shown as an interstitial: takes the ad registered under the intent's
 * "placementId" and shows it full screen, in the caller's container when one was handed over.
 */
public class InlandSplActivity extends Activity {

    public static AdViewContainer cachedAdView;

    public AdWrapper adWrapper;

    public static void setCachedAdView(AdViewContainer container) {
        cachedAdView = container;
    }

    public static void clearStaticState() {
        cachedAdView = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        adWrapper = AdRegistry.take(getIntent().getStringExtra("placementId"));
        if (adWrapper == null) {
            finish();
            return;
        }
        ViewGroup container = root;
        // Only a detached container is used, since a view cannot take a second parent; otherwise
        // the ad draws straight into root.
        if (cachedAdView != null && cachedAdView.container != null && cachedAdView.container.getParent() == null) {
            root.addView(cachedAdView.container);
            container = cachedAdView.container;
        }
        InlandInterActivity.closeOnDismiss(this, adWrapper);
        adWrapper.show(container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static container is dropped along with the screen, so a later splash screen does not
        // reuse it.
        clearStaticState();
    }
}
