package com.nortedex.inappslib;

import android.content.Context;

import com.nortedex.store.Store;

import java.util.ArrayList;

/**
 * The link to the store. init connects; callbacks kept by isInitialized are told once the store
 * has connected.
 */
public class IAManager {

    public interface IACallback {
        void onInitialized(IACallback callback);
    }

    private static IAManager instance;
    private Context context;
    private boolean initialized;
    private final ArrayList<IACallback> callbacks = new ArrayList<IACallback>();

    public static IAManager getInstance() {
        if (instance == null) {
            instance = new IAManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Store.connect(this.context, new Store.ConnectionListener() {
            @Override
            public void onConnected() {
                initialized = true;
                // a copy, as a callback may remove itself while being told
                for (IACallback callback : new ArrayList<IACallback>(callbacks)) {
                    callback.onInitialized(callback);
                }
            }
        });
    }

    /**
     * @return true when the store is connected; otherwise keeps the callback to tell it later
     */
    public boolean isInitialized(IACallback callback) {
        if (!initialized) {
            callbacks.add(callback);
        }
        return initialized;
    }

    public void removeListener(IACallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Sets each item's price from the store (null while the store has none for it).
     */
    public void setAllInAppPrices(boolean isSubscription, ArrayList<IAItem> items) {
        for (IAItem item : items) {
            item.price = Store.getPrice(item.productID, isSubscription);
        }
    }
}
