/*
 * Prefers the referrer API's saved data even when its referrer field is null. Only when that data
 * is missing does it fall back to the first list entry; an empty or missing list gives null.
 */
package m.q;

import android.content.Context;

import app.info.PrefStore;

/**
 * The install referrer kept for the activation (the referrer API's, else the first saved one).
 */
public class InstallReferrer {

    public static String get(Context context) {
        PrefStore.ReferrerData data = PrefStore.getReferrerApiData();
        if (data != null) {
            return data.referrer;
        }
        String[] list = PrefStore.getReferrerList();
        return list != null && list.length > 0 ? list[0] : null;
    }
}
