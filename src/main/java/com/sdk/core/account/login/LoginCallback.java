/*
 * Receives a login's progress and outcome: the Account2 on success, or a code and a message on
 * failure.
 */
package com.sdk.core.account.login;

import app.account.userinfo.Account2;

/**
 * Steps of one login: prepare (onPrePrepare, onPrepareFinish), the request (onPreLogin) and its
 * outcome.
 */
public interface LoginCallback {

    void onPreLogin(int loginType);

    void onPrePrepare(int loginType);

    void onPrepareFinish();

    void onLoginSuccess(Account2 account);

    void onLoginFailed(int code, String message);
}
