/*
 * Reads the device's last known location on demand through LocationManager, trying GPS first and
 * network second. getLocation records in canGetLocation whether any provider was enabled, and the
 * constructor calls it once so the flag is set right away.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's location from LocationManager: the last known fix of an enabled provider, GPS
 * before network.
 */
public class GPSTracker {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    Context mContext;
    boolean canGetLocation = false;

    public GPSTracker(Context context) {
        mContext = context;
        // The constructor drops the returned fix; callers call getLocation again to get a fix.
        getLocation();
    }

    /**
     * The fix, or null when no enabled provider has one or the permission is missing; never
     * throws.
     */
    public Location getLocation() {
        Location location = null;
        // The flag is reset on each call, so it only describes the latest read.
        canGetLocation = false;
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : PROVIDERS) {
                // The null check lets GPS win: network is read only when GPS is disabled or has no
                // fix. For example, with GPS off and network on, the network fix is returned and
                // the flag is true.
                if (location == null && locationManager.isProviderEnabled(provider)) {
                    canGetLocation = true;
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (Exception ex) {
            // A missing location permission makes getLastKnownLocation throw, and this gives null
            // instead of an error.
            location = null;
        }
        return location;
    }

    /**
     * Whether a provider was enabled when the location was last read.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }
}
