/*
 * Wraps a rate-us answer, the cycle count, popups shown and time since first run into a "Rate Us
 * Response" event, and sends it as configured, so it is never dropped by sampling.
 */
package com.nortedex.analyticsmanager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the rate-us answers through the app's AnalyticsManager.
 */
public class RateUsAnalyticsManager {
    private static RateUsAnalyticsManager instance;

    public static RateUsAnalyticsManager getInstance() {
        if (instance == null) {
            instance = new RateUsAnalyticsManager();
        }
        return instance;
    }

    public void reportEventRateUsResponse(String result, int cycles, int popupsShown, long millisInApp) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Result", result);
            properties.put("Cycles", cycles);
            properties.put("Popups Shown", popupsShown);
            properties.put("Millis In App", millisInApp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The registered instance is null until some AnalyticsManager subclass has been
        // constructed.
        AnalyticsManager.getRegisteredInstance().trackEvent("Rate Us Response", properties, true);
    }
}
