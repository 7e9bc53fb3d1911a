/*
 * Polls up to six times, one second apart, until ChannelState.loadChannel returns a non-empty
 * value or the nrf_act_has_shumeng_id marker exists. The first success writes the marker and
 * dispatches shumeng_poll_bn, and a static volatile flag checked under LOCK makes that happen at
 * most once even with concurrent pollers. It listens to the package-name-plus-"_dna" preferences
 * file and calls refresh when device_id changes.
 */
package app.tracking;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.channel.ChannelState;
import app.core.AppContext;
import app.info.PrefStore;

public class ShumengIdChecker extends IdPollerBase implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static volatile boolean shumengPolled;
    public static final Object LOCK = new Object();

    @Override
    public void pollId() {
        int count = 6;

        while ((count-- > 0) && !isIdStored()) {
            // A null or empty channel means not ready yet; an interrupted sleep just moves on to
            // the next attempt.
            if (TextUtils.isEmpty(ChannelState.loadChannel(AppContext.getContext()))) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            } else {
                synchronized (LOCK) {
                    // The flag is checked inside the lock so two pollers that both see a channel
                    // dispatch once.
                    if (!shumengPolled) {

                        PrefStore.putLong("nrf_act_has_shumeng_id", 1);

                        // Inform the poll result once detected
                        ActivationReporter.getInstance().dispatchEvent("shumeng_poll_bn");

                        shumengPolled = true;
                    }
                }

                // The loop ends after any success, whether or not this thread dispatched.
                break;
            }
        }
    }

    @Override
    public boolean isIdStored() {
        return PrefStore.hasKey("nrf_act_has_shumeng_id");
    }

    @Override
    public String getPreferencesName() {
        // The preferences file name is built from the package name, unlike the other pollers,
        // which ask DeviceIdStore.
        return AppContext.getContext().getPackageName() + "_dna";
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        if (null != key && key.equals("device_id")) {
            refresh();
        }
    }
}
