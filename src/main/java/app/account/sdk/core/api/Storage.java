/*
 * Configuration the host app supplies and the account SDK reads. getParams defaults to
 * getDeviceParams, so overriding only getDeviceParams changes both.
 */
package app.account.sdk.core.api;

import android.os.Bundle;

/**
 * What the host app tells the account SDK about itself: ids, channel, the account host and the
 * login types it offers.
 */
public interface Storage {

    String getAppId();

    String getClientId();

    int getClientType();

    /** Base url of the account server; it must end with "/". */
    String getHost();

    String getCid();

    /** An account host that overrides both a_global.prop and getHost, when not empty. */
    String getConfig();

    /** The login types the app offers. */
    int[] getErrorCodes();

    boolean isEnabled();

    String getChannelId();

    /** Extra device values for the encrypted "m" form field. */
    Bundle getDeviceParams();

    /**
     * The default forwards unchanged, so a null from getDeviceParams is returned here as well.
     */
    default Bundle getParams() {
        return getDeviceParams();
    }
}
