/*
 * A static volatile holder, so a part set on one thread is visible to readers on other threads;
 * get returns null until setPartApi is called.
 */
package app.account.sdk.parts;

import org.n.account.parts.api.AccountPartApi;

/**
 * Holds the account part that SdkCore installs, for the account screens and other modules.
 */
public class AccountParts {

    public static volatile AccountPartApi partApi;

    public static void setPartApi(AccountPartApi api) {
        partApi = api;
    }

    public static AccountPartApi get() {
        return partApi;
    }
}
