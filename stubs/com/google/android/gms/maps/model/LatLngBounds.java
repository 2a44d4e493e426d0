// Stand-in for the Google Maps SDK's LatLngBounds: the smallest box holding the included points.
package com.google.android.gms.maps.model;

import android.util.Log;

/**
 * South-west and north-east corners, built from points with Builder.
 */
public class LatLngBounds {
    private static final String TAG = "StandIn.Maps";

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public String toString() {
        return "[" + southwest + " - " + northeast + "]";
    }

    public static class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            // Plain minimum and maximum of longitude, where the SDK's builder may wrap across the
            // 180th meridian when that gives the narrower box.
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (south > north) {
                throw new IllegalStateException("no included points");
            }
            LatLngBounds bounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
            Log.i(TAG, "bounds built " + bounds);
            return bounds;
        }
    }
}
