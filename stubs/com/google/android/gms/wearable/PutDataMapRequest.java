// Stand-in for the Wearable Data Layer's PutDataMapRequest: a data item to put on a path.
package com.google.android.gms.wearable;

import android.util.Log;

/**
 * A path and the DataMap to send there with Wearable.putDataItem.
 */
public class PutDataMapRequest {
    private static final String TAG = "StandIn.Wearable";

    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        Log.i(TAG, "data request for " + path);
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    @Override
    public String toString() {
        return path + " " + dataMap;
    }
}
