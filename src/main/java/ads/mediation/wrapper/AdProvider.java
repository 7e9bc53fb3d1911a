/*
 * Supplies lists of all, blocked and allowed network names to the SDK.
 */
package ads.mediation.wrapper;

import java.util.ArrayList;

public interface AdProvider {
    ArrayList<String> getNetworkNames();

    ArrayList<String> getBlockedNetworks();

    ArrayList<String> getAllowedNetworks();
}
