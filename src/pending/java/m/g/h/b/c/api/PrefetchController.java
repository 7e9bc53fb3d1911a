/*
 * Throttles ad-config fetching through two shared static atomics: a flag marking a request in
 * flight and a counter of attempts. The flag is cleared in both callbacks, while nothing here
 * resets the counter.
 */
package m.g.h.b.c.api;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import mobile.content.host.bridge.core.model.AdConfig;
import mobile.content.host.bridge.core.config.ConfigManager;

public class PrefetchController {
    public static AtomicInteger requestCount = new AtomicInteger(0);
    public static AtomicBoolean requesting = new AtomicBoolean(false);

    public static AtomicBoolean isRequesting(){
        return requesting;
    }

    public static void prefetch(int type) {
        switch (type) {
            // only type 1 fetches the ad config, at most 10 times and one request at a time
            case 1: {
                if(isRequesting().get() || requestCount.get()>9){
                    return;
                }
                // The counter rises before the request and counts failures too, so once ten
                // attempts have been made the eleventh call returns at the check above.
                requestCount.incrementAndGet();
                isRequesting().set(true);
                ApiClient.getInstance().loadAdConfig(new ResultCallback<AdConfig>() {
                    @Override
                    public void onSuccess(AdConfig adConfig) {
                        isRequesting().set(false);
                        // Only a successful response is stored in ConfigManager; an error leaves
                        // the previous ad config in place.
                        ConfigManager.getInstance().setAdConfig(adConfig);
                    }

                    @Override
                    public void onError(int code, String msg, @Nullable AdConfig data) {
                        isRequesting().set(false);
                    }
                });
                break;
            }
            default:break;
        }
    }
}
