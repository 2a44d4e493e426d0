// Stand-in for the Google Maps SDK's CameraUpdate: a plain description of a camera move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Made by CameraUpdateFactory. Width and height are 0 when the map's own size is meant; bounds
 * is null for a zoom step.
 */
public class CameraUpdate {
    public final String type;
    public final LatLngBounds bounds;
    public final int width;
    public final int height;
    public final int padding;

    CameraUpdate(String type, LatLngBounds bounds, int width, int height, int padding) {
        this.type = type;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    @Override
    public String toString() {
        return type + (bounds == null ? "" : " " + bounds + " size " + width + "x" + height + " padding " + padding);
    }
}
