/*
 * Lazily created process-wide property store backed by a_global.prop in UTF-8. The context and
 * SdkCore availability are taken from the first getInstance call only, and the store keeps the
 * application context rather than the caller's.
 */
package account.util;

import android.content.Context;
import android.text.TextUtils;

import sdk.core.SdkCore;
import config.PropertyConfig;

public class AccountPrefs extends PropertyConfig {
    public static AccountPrefs instance;

    public AccountPrefs(Context appContext, boolean available) {
        super(appContext, "a_global.prop", "UTF-8", available);
    }

    public static AccountPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountPrefs.class) {
                if (instance == null) {
                    instance = new AccountPrefs(context.getApplicationContext(), SdkCore.isAvailable());
                }
            }
        }
        return instance;
    }

    public String getHobbies() {
        return getString("profile.hobbies.u", "");
    }

    public String getHost2() {
        // A non-empty tracker config wins; otherwise the stored host is returned, defaulting to
        // the tracker's host.
        String config = SdkCore.getTracker().getConfig();
        if (!TextUtils.isEmpty(config)) {
            return config;
        }
        return getString("host", SdkCore.getTracker().getHost());
    }
}
