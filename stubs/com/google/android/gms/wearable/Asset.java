// Stand-in for the Wearable Data Layer's Asset: bytes sent to the watch with a data item.
package com.google.android.gms.wearable;

import android.util.Log;

/**
 * An image (or other bytes) attached to a DataMap.
 */
public class Asset {
    private static final String TAG = "StandIn.Wearable";

    private final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] data) {
        Log.i(TAG, "asset of " + data.length + " bytes");
        return new Asset(data);
    }

    @Override
    public String toString() {
        return "Asset(" + data.length + " bytes)";
    }
}
