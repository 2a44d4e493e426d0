package com.nortedex.rateusmanager;

/**
 * Receives every tap of a RateUsDialog as a string identifier.
 */
public interface RateUsCallback {
    void buttonWithIdentifierClicked(RateUsDialog dialog, String identifier);
}
