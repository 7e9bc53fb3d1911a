/*
 * Polls up to six times, one second apart, for a non-empty channel list from ChannelListStore,
 * calling ActivationReporter.prepare before each attempt. The first non-empty list writes the
 * nrf_act_has_device_id marker and dispatches EVENT_DEVICE_POLL, an event name that
 * ActivationReceiver.scheduleEvent turns into a device report. It calls refresh whenever
 * DeviceIdStore.KEY_DEVICE_ID changes in the preferences file that DeviceIdStore names.
 */
package app.tracking;

import android.content.SharedPreferences;

import app.channel.ChannelListStore;
import app.core.AppContext;
import app.device.DeviceIdStore;
import app.info.PrefStore;

import java.util.List;

public class DeviceIdChecker extends IdPollerBase implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = DeviceIdChecker.class.getName();

    @Override
    public void pollId() {
        int count = 6;
        // At most six passes. An existing marker skips the loop entirely, so prepare is not called
        // either.
        while ((count-- > 0) && !isIdStored()) {
            ActivationReporter.getInstance().prepare();

            List<String> channelsLs = ChannelListStore.loadChannelList();

            // A null list and an empty list are both treated as not ready. The wait is 1 second,
            // and an interrupt only cuts it short.
            if (channelsLs == null || channelsLs.isEmpty()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }

            } else {
                // The marker is written before dispatching, so a poll that starts during dispatch
                // sees it and exits.
                PrefStore.putLong("nrf_act_has_device_id", 1);

                // Inform activation sub system
                ActivationReporter.getInstance().dispatchEvent(ActivationConstants.EVENT_DEVICE_POLL);

                // Returns after the first success; six failures end without writing the marker.
                return;
            }
        }
    }

    @Override
    public boolean isIdStored() {
        return PrefStore.hasKey("nrf_act_has_device_id");
    }

    @Override
    public String getPreferencesName() {
        return DeviceIdStore.getPreferencesName(AppContext.getContext());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        if (null != key && key.equals(DeviceIdStore.KEY_DEVICE_ID)) {
            refresh();
        }
    }
}
