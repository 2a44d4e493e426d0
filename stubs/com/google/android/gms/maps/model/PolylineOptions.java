// Stand-in for the Google Maps SDK's PolylineOptions: the points, width and colour of one line.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A route line GPSManager builds and GoogleMap keeps.
 */
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width;
    private int color;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    @Override
    public String toString() {
        return points.size() + " points, width " + width + ", color #" + Integer.toHexString(color);
    }
}
