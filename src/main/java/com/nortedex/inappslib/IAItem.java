package com.nortedex.inappslib;

/**
 * A store product: its id and, once the store gave it, its price.
 */
public class IAItem {
    public String productID;
    public String price;

    public IAItem(String productID) {
        this.productID = productID;
    }
}
