/* Stand-in for the navigation SDK's AMapNaviLocation (native engine, no registry serves it): a device fix. */
package com.amap.api.navi.model;

import android.location.Location;

public class AMapNaviLocation {
    private final Location location;

    public AMapNaviLocation(Location location) {
        this.location = location;
    }

    public float getBearing() {
        return location.getBearing();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public NaviLatLng getCoord() {
        return new NaviLatLng(location.getLatitude(), location.getLongitude());
    }
}
