/*
 * Polls for an advertising ID on the calling thread and records a marker in PrefStore once one is
 * seen, up to six attempts one second apart. The first success dispatches adid_poll_bn to
 * ActivationReporter, and a static volatile flag checked under LOCK keeps that to once per loaded
 * class even across threads. Where advertising IDs are unsupported, the marker is written with no
 * dispatch. As a preference listener, it calls refresh when the key_and entry changes in the
 * preferences file named by DeviceIdStore.
 */
package app.tracking;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.AppContext;
import app.device.AdIdUtil;
import app.device.DeviceIdStore;
import app.info.PrefStore;

public class AdIdChecker extends IdPollerBase implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static volatile boolean adIdPolled;
    public static final Object LOCK = new Object();

    @Override
    public void pollId() {
        if (AppContext.isAdIdSupported()) {

            int count = 6;

            // count-- > 0 allows at most six attempts, with count going from 6 down to 1. The loop
            // also ends as soon as the marker key exists, which may have been written by another
            // poller.
            while ((count-- > 0) && !isIdStored()) {
                try {
                    String adid = AdIdUtil.getAdId();
                    // A null or empty ID waits 1 second. An interrupt during the wait is swallowed
                    // and the loop goes on to the next attempt.
                    if (TextUtils.isEmpty(adid)) {
                        Thread.sleep(1000);
                    } else {

                        synchronized (LOCK) {
                            // The flag is checked again under the lock so only one of several
                            // concurrent pollers writes the marker and dispatches.
                            if (!adIdPolled) {

                                PrefStore.putLong("nrf_act_has_ad_id", 1);

                                // Inform the poll result once detected
                                ActivationReporter.getInstance().dispatchEvent("adid_poll_bn");

                                adIdPolled = true;
                            }
                        }

                        // The loop stops once an ID is seen, even when another thread already did
                        // the dispatch.
                        break;
                    }

                } catch (InterruptedException ignored) {
                }
            }

        } else if (!isIdStored()) {

            // Without advertising-ID support the marker is written once so later polls stop, but
            // no event is dispatched.
            PrefStore.putLong("nrf_act_has_ad_id", 1);
        }
    }

    @Override
    public boolean isIdStored() {
        // Only whether the key exists matters; its stored value is never read here.
        return PrefStore.hasKey("nrf_act_has_ad_id");
    }

    @Override
    public String getPreferencesName() {
        return DeviceIdStore.getPreferencesName(AppContext.getContext());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        if (null != key && key.equals("key_and")) {
            refresh();
        }
    }
}
