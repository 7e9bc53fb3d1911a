/*
 * Contract for acting on one AdSlot2; InterstitialLauncher implements it.
 */
package app.ad.loader;

import app.ad.slot.AdSlot2;

public interface AdSlotHandler {
    void handle(AdSlot2 slot);
}
