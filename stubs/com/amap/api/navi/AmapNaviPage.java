/*
 * Stand-in for the navigation SDK's AmapNaviPage (native engine, no registry serves it): opens the
 * route screen; while it is open (it calls onPageOpened / onPageClosed) the device's GPS fixes go to
 * the callback's onLocationChange, and onExitPage(0) when it closes.
 */
package com.amap.api.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviLocation;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private INaviInfoCallback callback;
    private LocationManager locationManager;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (callback != null) {
                callback.onLocationChange(new AMapNaviLocation(location));
            }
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

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback,
                                  Class<? extends Activity> activityClass) {
        this.callback = callback;
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // The route screen calls this from onCreate.
    public void onPageOpened(Activity activity) {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
                locationListener, Looper.getMainLooper());
    }

    // The route screen calls this from onDestroy.
    public void onPageClosed() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
        if (callback != null) {
            callback.onExitPage(0);
            callback = null;
        }
    }
}
