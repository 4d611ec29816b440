/*
 * Turns LocationManager fixes into MapModel objects. request gathers the enabled GPS and network
 * providers. A one-shot request is answered from a cached fix when one exists; otherwise a single
 * listener is registered on each enabled provider, with callbacks on the main looper. A helper
 * holds at most one listener, because request and stop both drop the previous one.
 */
package app.core.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.evnonia.model.MapModel;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {

    public interface LocationListener {
        void onLocation(MapModel model);

        void onFailure();
    }

    private final LocationManager manager;
    private android.location.LocationListener updates;

    public LocationHelper(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // logicMode 0: one fix; above 0: fixes until stop()
    public void request(int logicMode, LocationListener listener) {
        // Stopping first means a new request replaces the running one, so the earlier caller stops
        // getting fixes.
        stop();
        List<String> providers = new ArrayList<>();
        // GPS is checked before network, so in one-shot mode a cached GPS fix wins over a network
        // one.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        // With both providers off, the failure is reported synchronously, before request returns.
        if (providers.isEmpty()) {
            listener.onFailure();
            return;
        }
        try {
            if (logicMode == 0) {
                for (String provider : providers) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null) {
                        listener.onLocation(toModel(last));
                        return;
                    }
                }
            }
            // The same listener object is registered with each provider, so the single
            // removeUpdates in stop unregisters it from all of them.
            updates = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // In one-shot mode, the first fix from either provider unregisters the
                    // listener from both providers.
                    if (logicMode == 0) {
                        stop();
                    }
                    listener.onLocation(toModel(location));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : providers) {
                // Asks each provider for updates about once a second, with no minimum distance, so
                // fixes keep coming even when the device does not move.
                manager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stop();
            listener.onFailure();
        }
    }

    public void stop() {
        if (updates != null) {
            manager.removeUpdates(updates);
            updates = null;
        }
    }

    /**
     * Copies latitude and longitude, accuracy in meters, bearing in degrees, and fix time in
     * milliseconds since the epoch.
     */
    private static MapModel toModel(Location location) {
        MapModel model = new MapModel();
        model.setLatitude(location.getLatitude());
        model.setLongitude(location.getLongitude());
        model.setAccuracy(location.getAccuracy());
        model.setBearing(location.getBearing());
        model.setTime(location.getTime());
        return model;
    }
}
