/*
 * Base for login actions. request, the LoginRequester entry point, calls login, and login calls
 * prepareLogin. Subclasses must supply prepareLogin and onDestroy; loginWithKey and
 * onActivityResult do nothing unless overridden.
 */
package com.sdk.core.account.login;

import android.content.Intent;
import android.os.Bundle;

import sdk.core.login.LoginRequester;

/**
 * One way of logging in (flavor = the account type sent to the server). login runs the prepare
 * step; actions that need input override it.
 */
public abstract class BaseLoginAction implements LoginRequester {

    public final LoginHost host;
    public final int flavor;

    public BaseLoginAction(LoginHost host, int flavor) {
        this.host = host;
        this.flavor = flavor;
    }

    public abstract void prepareLogin(LoginCallback callback);

    /**
     * The default ignores the bundle; only overrides that need input read it.
     */
    public void login(Bundle bundle, LoginCallback callback) {
        prepareLogin(callback);
    }

    @Override
    public void request(Bundle args, LoginCallback callback) {
        login(args, callback);
    }

    public void loginWithKey(String key, LoginCallback callback) {
    }

    /**
     * No-op hook for actions that start another screen and wait for its result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void onDestroy();
}
