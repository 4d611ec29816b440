package com.evnonia.model;

// a waypoint from the page's JSON
public class MapPointBean {

    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
