/*
 * Each country source is tried only when the one before gave null or empty, and the locale is used
 * even when there is no telephony service.
 */
package app.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/** Where the device is, as a country code. */
public class LocationUtil {
    /** The country of the network, else of the SIM, else of the locale, upper case. */
    public static String getDeviceId(Context context) {
        String country = null;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            country = manager.getNetworkCountryIso();
            // An empty network country, as without signal, falls to the SIM's.
            if (TextUtils.isEmpty(country)) {
                country = manager.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the case mapping independent of the device language; an empty locale
        // country gives an empty result.
        return country.toUpperCase(Locale.US);
    }
}
