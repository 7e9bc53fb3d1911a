/*
 * Contract for showing a rewarded ad per slot; RewardDismissCallback is called when the shown ad
 * is dismissed.
 */
package app.ad.loader;

import app.ad.slot.AdSlot2;

public interface RewardAdService {
    void show(AdSlot2 slot, RewardAdService.RewardDismissCallback callback);

    void showAgain(AdSlot2 slot, RewardAdService.RewardDismissCallback callback);

    public interface RewardDismissCallback {
        void onDismissed();
    }
}
