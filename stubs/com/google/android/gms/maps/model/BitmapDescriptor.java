// Stand-in for the Google Maps SDK's BitmapDescriptor: names the image of a marker.
package com.google.android.gms.maps.model;

/**
 * Made by BitmapDescriptorFactory; holds the drawable resource id.
 */
public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "resource 0x" + Integer.toHexString(resourceId);
    }
}
