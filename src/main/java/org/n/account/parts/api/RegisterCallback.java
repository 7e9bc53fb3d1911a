/*
 * Callbacks for the stages of a guest registration, from preparing to the final login result.
 */
package org.n.account.parts.api;

/**
 * Steps of a guest registration requested through the account part.
 */
public interface RegisterCallback {

    void onLoginSuccess(Account account);

    void onLoginFailed(int code, String message);

    void onPreLogin(int code);

    void onPrePrepare(int loginType);

    void onPrepareFinish();
}
