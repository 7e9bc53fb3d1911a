/*
 * Builds a new list on each call with three device items in a fixed order: android id, model and
 * brand, each marked enabled.
 */
package app.base.common.collect;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import app.device.DeviceIdUtil;

/**
 * The device items that a keep-alive activation sends hashed: kind, value, and whether it is
 * readable.
 */
public class DeviceInfo {

    public static ArrayList<DeviceItem> getDeviceList() {
        ArrayList<DeviceItem> items = new ArrayList<>();
        items.add(new DeviceItem("android_id", DeviceIdUtil.getDeviceId(), true));
        items.add(new DeviceItem("model", Build.MODEL, true));
        items.add(new DeviceItem("brand", Build.BRAND, true));
        return items;
    }

    /**
     * Immutable once built: the three fields are final and set only by the constructor.
     */
    public static class DeviceItem {
        public final String kind;
        public final String value;
        public final boolean enabled;

        public DeviceItem(String kind, String value, boolean enabled) {
            this.kind = kind;
            this.value = value;
            this.enabled = enabled;
        }
    }
}
