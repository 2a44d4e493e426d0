// Stand-in for the Wearable Data Layer's DataMap: the keyed values of a data item.
package com.google.android.gms.wearable;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys to assets, strings and longs, in the order they were put.
 */
public class DataMap {
    private static final String TAG = "StandIn.Wearable";

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putAsset(String key, Asset asset) {
        put(key, asset);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        Log.i(TAG, "data map " + key + " = " + value);
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
