/*
 * Has a single method, so a lambda can serve as the callback.
 */
package sdk.guide.core.ui.base;

import android.app.Activity;

/**
 * Told when the user taps the ad guide dialog's main button; gets the dialog's activity.
 */
public interface AdGuideCallback {
    void onCleanClick(Activity activity);
}
