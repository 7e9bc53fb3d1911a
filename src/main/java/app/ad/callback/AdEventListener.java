/*
 * Callbacks for an ad, identified by its id, being shown, clicked, closed or failing.
 */
package app.ad.callback;

public interface AdEventListener {
    void onAdShow(String adId);

    void onAdClick(String adId);

    void onAdClose(String adId);

    void onAdError(String adId);
}
