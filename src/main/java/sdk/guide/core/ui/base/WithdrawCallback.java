package sdk.guide.core.ui.base;

/**
 * Told when the user confirms the withdraw in the ad-link guide.
 */
public interface WithdrawCallback {
    void onConfirm();
}
