// Stand-in for the Google Maps SDK's CameraUpdateFactory: makes CameraUpdate descriptions.
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * The camera moves the screens ask for: fit a route's bounds, or one zoom step.
 */
public class CameraUpdateFactory {
    private static final String TAG = "StandIn.Maps";

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return log(new CameraUpdate("newLatLngBounds", bounds, 0, 0, padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return log(new CameraUpdate("newLatLngBounds", bounds, width, height, padding));
    }

    public static CameraUpdate zoomIn() {
        return log(new CameraUpdate("zoomIn", null, 0, 0, 0));
    }

    public static CameraUpdate zoomOut() {
        return log(new CameraUpdate("zoomOut", null, 0, 0, 0));
    }

    private static CameraUpdate log(CameraUpdate update) {
        Log.i(TAG, "camera update " + update);
        return update;
    }
}
