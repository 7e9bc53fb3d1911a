/* Stand-in for the Klevin ad SDK (com.tencent.klevin), which no registry serves: the SDK's start. No ad network is reached. */
package com.tencent.klevin;

import android.content.Context;
import android.text.TextUtils;
import com.tencent.klevin.listener.InitializationListener;

public class KlevinManager {
    static Context context;

    /** Starts with an app id, or tells the error without one. */
    public static void init(Context context, KlevinConfig config, InitializationListener listener) {
        if (TextUtils.isEmpty(config.appId)) {
            listener.onError(1, "app id is empty");
            return;
        }
        KlevinManager.context = context.getApplicationContext();
        listener.onSuccess();
    }

    /** The application context once started, else null. */
    public static Context getContext() {
        return context;
    }
}
