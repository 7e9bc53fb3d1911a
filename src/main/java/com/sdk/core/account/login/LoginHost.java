/*
 * Supplies the Context that a login action works in.
 */
package com.sdk.core.account.login;

import android.content.Context;

/**
 * Where a login action runs: it gives the context the requests and the account store use.
 */
public interface LoginHost {

    Context getContext();
}
