// Stand-in for the app store's billing service that IAManager connects to.
package com.nortedex.store;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * Connects on the main thread and knows a product's price only when setPrice gave it one.
 */
public class Store {
    private static final String TAG = "StoreStandIn";

    public interface ConnectionListener {
        void onConnected();
    }

    private static final HashMap<String, String> prices = new HashMap<String, String>();

    public static void connect(Context context, final ConnectionListener listener) {
        Log.i(TAG, "connect from " + context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "connected");
                listener.onConnected();
            }
        });
    }

    public static synchronized String getPrice(String productID, boolean isSubscription) {
        String price = prices.get(productID);
        Log.i(TAG, "getPrice " + productID + (isSubscription ? " (subscription)" : " (in-app)") + " -> " + price);
        return price;
    }

    public static synchronized void setPrice(String productID, String price) {
        Log.i(TAG, "setPrice " + productID + " = " + price);
        prices.put(productID, price);
    }
}
