package com.evnonia.model;

// one point of the navigation path sent to the page (Gson)
public class NavigationModel {

    private float bearing;
    private float speed;
    private double latitude;
    private double longitude;

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
