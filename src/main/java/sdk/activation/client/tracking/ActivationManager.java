/*
 * An eagerly created singleton whose fields are volatile, so values written on one thread are seen
 * on others. handleAction only records the action.
 */
package sdk.activation.client.tracking;

import sdk.activation.api.ThirdIdSource;

/**
 * The activation SDK's state: the third-party id source (none unless the app sets one) and the
 * last action relayed to it.
 */
public class ActivationManager {

    public static final ActivationManager instance = new ActivationManager();
    public volatile ThirdIdSource thirdIdSource;
    public volatile String lastAction;

    public static ActivationManager getInstance() {
        return instance;
    }

    public ThirdIdSource getThirdIdSource() {
        return thirdIdSource;
    }

    public void handleAction(String action) {
        // Keeps only the latest action, overwriting any earlier one.
        lastAction = action;
    }
}
