/*
 * Supplies the keys and id maps of an attribution SDK. fillIds and fillActionIds add entries to
 * the map the caller passes in.
 */
package sdk.activation.api;

import java.util.Map;

/**
 * Ids of a third-party attribution SDK that the activation request carries; the app hands one to
 * ActivationManager, else the request goes without.
 */
public interface ThirdIdSource {

    String getAppKey();

    String getAppId();

    boolean isFeatureEnabled();

    boolean isExtendedInfoEnabled();

    void fillIds(Map<String, String> ids);

    void fillActionIds(Map<String, String> ids, String action);
}
