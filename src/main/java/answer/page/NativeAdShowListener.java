/*
 * Watches a native ad once it is shown. On show it completes the reporter handed over by the
 * loader and queues the next native ad for the video list position. Clicks and dismissals are
 * ignored.
 */
package answer.page;

import app.ads.loader2.AdLoader2;
import app.core2.AdConfig;

import app.ad.callback.AdStatusListener;
import app.ads.core.AdCallback;

public final class NativeAdShowListener implements AdStatusListener {
    public final AdCallback reporter;

    public NativeAdShowListener(AdCallback reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onAdShow() {
        reporter.onComplete();
        // preload the next list ad
        AdLoader2.INSTANCE.submitNativeAd("app_position_id_video_list", AdConfig.getFallbackReliveAdPositionId(), AdConfig.getFallbackReliveStrategy());
    }

    @Override
    public void onAdClicked() {}

    @Override
    public void onAdDismissed() {}
}
