package com.nortedex.analyticsmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nortedex.analyticsservice.AnalyticsService;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's events to the analytics service under the app's token. The app subclasses it
 * once; that instance registers itself when constructed so the other libraries can report through
 * it.
 */
public abstract class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";
    private static final String KEY_APP_INSTALL_TRACKED = "analytics_manager.app_install_tracked";

    private static AnalyticsManager registeredInstance;
    private static final Random random = new Random();

    protected AnalyticsManager() {
        registeredInstance = this;
    }

    static AnalyticsManager getRegisteredInstance() {
        return registeredInstance;
    }

    protected abstract Context getContext();

    protected abstract String getToken();

    protected abstract String getBundleID();

    protected abstract int getUnConfiguredTrackPercentage();

    protected abstract int getAppLaunchTrackPercentage();

    public abstract JSONObject getInAppPurchaseAdditionalVariables(String inAppPurchaseType);

    public abstract void trackInAppPurchase(String identifier, JSONObject data);

    protected JSONObject getAppLaunchProperties() {
        return getBundleProperties();
    }

    protected JSONObject getAppInstallProperties() {
        return getBundleProperties();
    }

    private JSONObject getBundleProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("App_ID", getBundleID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * Sends the event; an event that is not configured goes only at getUnConfiguredTrackPercentage()
     * percent.
     */
    public void trackEvent(String eventName, JSONObject properties, boolean isConfigured) {
        if (!isConfigured && !isInPercentage(getUnConfiguredTrackPercentage())) {
            Log.i(TAG, "unconfigured event not sampled: " + eventName);
            return;
        }
        AnalyticsService.track(getToken(), eventName, properties);
    }

    /**
     * "App Install" on the first run, otherwise "App Launch" at getAppLaunchTrackPercentage()
     * percent.
     */
    public void trackAppLaunch() {
        SharedPreferences prefs = getContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        if (!prefs.getBoolean(KEY_APP_INSTALL_TRACKED, false)) {
            prefs.edit().putBoolean(KEY_APP_INSTALL_TRACKED, true).apply();
            trackEvent("App Install", getAppInstallProperties(), true);
        } else if (isInPercentage(getAppLaunchTrackPercentage())) {
            trackEvent("App Launch", getAppLaunchProperties(), true);
        }
    }

    private static boolean isInPercentage(int percentage) {
        return random.nextInt(100) < percentage;
    }
}
