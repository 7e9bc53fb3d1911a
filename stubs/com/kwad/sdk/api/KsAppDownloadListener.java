/* Stand-in for the Kuaishou ad SDK's download listener of an app ad (see KsNativeAd); the stand-in downloads nothing. */
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
