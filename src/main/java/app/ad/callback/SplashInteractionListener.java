/*
 * Callbacks for a splash ad being shown, clicked, skipped by the user, or running out of time.
 */
package app.ad.callback;

public interface SplashInteractionListener {
    /**
     * 广告展示
     */
    void onAdShow();

    /**
     * 广告被点击了
     */
    void onAdClicked();

    /**
     * 当用户点击了跳过
     */
    void onAdSkip();

    /**
     * 广告超时
     */
    void onAdTimeOver();
}
