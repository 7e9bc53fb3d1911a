/*
 * Callbacks for an ad being shown, clicked or dismissed, with no id passed.
 */
package app.ad.callback;

public interface AdStatusListener {

    void onAdShow();

    void onAdClicked();

    void onAdDismissed();
}
