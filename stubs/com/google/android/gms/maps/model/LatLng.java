// Stand-in for the Google Maps SDK's LatLng: a latitude/longitude pair in degrees.
package com.google.android.gms.maps.model;

/**
 * One point of a route or a marker position.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "(" + latitude + ", " + longitude + ")";
    }
}
