/*
 * Mutable holder for one location fix: latitude and longitude as doubles, accuracy and bearing as
 * floats, and a long time. Every field reads zero until its setter runs, so an unset fix reads as
 * position 0, 0.
 */
package com.evnonia.model;

public class MapModel {

    private double latitude;
    private double longitude;
    private float accuracy;
    private float bearing;
    private long time;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
