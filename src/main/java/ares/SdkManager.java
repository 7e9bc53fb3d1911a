/*
 * A lazily created singleton that caches the current account and creates a LoginSession when first
 * built, so the device-risk values start loading.
 */
package ares;

import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import app.core.AppContext;

public class SdkManager {

    /**
     * The holder defers creating the instance until getInstance first touches it, and JVM class
     * initialization runs that creation only once.
     */
    public static class InstanceHolder {
        public static final SdkManager INSTANCE = new SdkManager();

        public static SdkManager getInstance() {
            return INSTANCE;
        }
    }

    public Account2 userInfo;

    public static SdkManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public SdkManager() {
        // Creating a session starts loading the risk info
        new LoginSession();
    }

    public Account2 getUserInfo() {
        if (userInfo == null) {
            userInfo = AccountManager.getAccount(AppContext.getContext());
        }
        return userInfo;
    }
}
