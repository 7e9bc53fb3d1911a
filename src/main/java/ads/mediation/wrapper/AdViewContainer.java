/*
 * Pairs a parent view group with a slot id to show an ad into.
 */
package ads.mediation.wrapper;

import android.view.ViewGroup;

public class AdViewContainer {
    public ViewGroup container;
    public int slotId;

    public boolean isReady() {
        throw null;
    }
}
