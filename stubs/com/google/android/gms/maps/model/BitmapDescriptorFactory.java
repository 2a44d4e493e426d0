// Stand-in for the Google Maps SDK's BitmapDescriptorFactory: marker images from resources.
package com.google.android.gms.maps.model;

import android.util.Log;

/**
 * Marker icons from drawable resources.
 */
public class BitmapDescriptorFactory {
    private static final String TAG = "StandIn.Maps";

    public static BitmapDescriptor fromResource(int resourceId) {
        Log.i(TAG, "fromResource 0x" + Integer.toHexString(resourceId));
        return new BitmapDescriptor(resourceId);
    }
}
