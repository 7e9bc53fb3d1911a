/*
 * Callbacks for a video ad loading, starting, pausing, resuming and completing playback.
 */
package app.ad.callback;

public interface VideoAdListener {
    void onVideoLoad();

    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onVideoAdComplete();
}
