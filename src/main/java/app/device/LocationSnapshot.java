/*
 * Gives the freshest cached fix across enabled providers as a latitude/longitude pair without
 * asking for a new fix. getCachedInstance checks the coarse permission first and only then
 * compares provider fixes by time.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location (the ad strategy request sends it): what the location service
 * kept from its providers, when the app may read it.
 */
public class LocationSnapshot {

    public final double latitude;
    public final double longitude;

    public LocationSnapshot(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** The newest location the providers kept, or null without permission or location. */
    public static LocationSnapshot getCachedInstance(Context context) {
        // Only the coarse permission is checked; without it no provider is touched and the caller
        // gets null.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        if (manager != null) {
            // getProviders(true) lists only enabled providers; with none, newest stays null and
            // the result is null.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Fixes are compared by getTime, e.g. fixes at 1000 and 1500 keep the 1500 one; an
                // equal time keeps the one seen first.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        }
        return newest != null ? new LocationSnapshot(newest.getLatitude(), newest.getLongitude()) : null;
    }
}
