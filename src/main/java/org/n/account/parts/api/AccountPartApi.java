/*
 * The account part's services for other modules. composeCookieWithSession throws AuthFailure when
 * the account cannot sign. registerGuest reports its progress through RegisterCallback.
 */
package org.n.account.parts.api;

import android.content.res.Resources;

/**
 * The account functions offered to other modules.
 */
public interface AccountPartApi {

    boolean checkLocaleAndUpdate(Resources resources);

    String composeCookieWithSession(String playerId) throws AuthFailure;

    String getAppId();

    Account getCurrentAccount();

    boolean isLogined();

    void registerGuest(RegisterCallback callback);

    boolean windowIsTranslucent();
}
