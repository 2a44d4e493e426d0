// Stand-in for the Google Maps SDK's MarkerOptions: position, title, icon and anchor of a marker.
package com.google.android.gms.maps.model;

/**
 * A start or finish marker GoogleMap keeps.
 */
public class MarkerOptions {
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "\"" + title + "\" at " + position + ", icon " + icon + ", anchor " + anchorU + ", " + anchorV;
    }
}
