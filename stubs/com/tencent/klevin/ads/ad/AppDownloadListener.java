/* Stand-in for the Klevin ad SDK (com.tencent.klevin), which no registry serves: an app ad's download listener; the stand-in downloads nothing. */
package com.tencent.klevin.ads.ad;

public interface AppDownloadListener {
    void onIdle();

    void onDownloadStart(long totalBytes, String url, String fileName);

    void onDownloadActive(long totalBytes, long currBytes, String url, String fileName);

    void onDownloadPaused(long totalBytes, long currBytes, String url, String fileName);

    void onDownloadFailed(long totalBytes, long currBytes, String url, String fileName);

    void onDownloadFinished(long totalBytes, String url, String fileName);

    void onInstalled(String url, String fileName);
}
