/*
 * Keeps the current rate-us and analytics settings as two immutable objects that apply replaces.
 * init must run first: it stores the context and applies the JSON text saved by the last
 * successful fetch, or "{}" so every default holds. loadConfiguration downloads on a new thread;
 * only when download and parsing both succeed does it apply the result at once and save the raw
 * text for the next init. The listener is then posted to the main thread in every case.
 */
package com.nortedex.configurationfetcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alsavio.fitnessfamily.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the app's configuration JSON from the URL in string configuration_url: the rate-us
 * thresholds ("rateUs") and the analytics percentages ("analyticsPriority"). The last fetched
 * configuration is kept and holds from the next start on; before any fetch the defaults hold.
 */
public class ConfigurationFetcher {
    private static final String TAG = "ConfigurationFetcher";
    /**
     * Applies to connecting and to each blocking read separately, not to the whole download.
     */
    private static final int TIMEOUT_MILLIS = 2000;
    /**
     * Holds the raw JSON text of the last configuration that downloaded and parsed.
     */
    private static final String KEY_CONFIGURATION = "configuration_fetcher.configuration";

    public interface DidFinishLoadingListener {
        void onLoadingDone();
    }

    private static ConfigurationFetcher instance;
    private Context context;
    /**
     * Volatile because the fetch thread replaces these while other threads read them; until then
     * they hold the defaults built from empty JSON.
     */
    private volatile RateUsConfiguration rateUsConfiguration = new RateUsConfiguration(new JSONObject());
    private volatile AnalyticsPriority analyticsPriority = new AnalyticsPriority(new JSONObject());

    public static ConfigurationFetcher getInstance() {
        if (instance == null) {
            instance = new ConfigurationFetcher();
        }
        return instance;
    }

    /**
     * Needed before loadConfiguration or preferences(), as context is null until set here.
     */
    public void init(Context context) {
        this.context = context;
        try {
            apply(new JSONObject(preferences().getString(KEY_CONFIGURATION, "{}")));
        } catch (JSONException e) {
            Log.w(TAG, "kept configuration unreadable: " + e);
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    /**
     * optJSONObject yields null when a key is missing or not an object; the constructors turn null
     * into an empty object, so every field then takes its default.
     */
    private void apply(JSONObject configuration) {
        rateUsConfiguration = new RateUsConfiguration(configuration.optJSONObject("rateUs"));
        analyticsPriority = new AnalyticsPriority(configuration.optJSONObject("analyticsPriority"));
    }

    /**
     * Fetches on a background thread, then calls the listener (may be null) on the main thread,
     * whether the configuration came or not.
     */
    public void loadConfiguration(final DidFinishLoadingListener listener) {
        // Read on the calling thread before the worker starts, which needs init to have set the
        // context.
        final String configurationUrl = context.getString(R.string.configuration_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String configuration = download(configurationUrl);
                    // Parsing comes before saving, so text that is not valid JSON is never kept.
                    apply(new JSONObject(configuration));
                    preferences().edit().putString(KEY_CONFIGURATION, configuration).apply();
                    Log.i(TAG, "configuration loaded");
                } catch (Exception e) {
                    Log.w(TAG, "configuration not loaded, keeping the last one: " + e);
                }
                // Reached whether or not the fetch succeeded, so the listener only signals that
                // the attempt ended.
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadingDone();
                        }
                    });
                }
            }
        }).start();
    }

    private static String download(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        try {
            // Any status but 200, including other 2xx codes, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and when an exception is thrown.
            connection.disconnect();
        }
    }

    public RateUsConfiguration getRateUsConfiguration() {
        return rateUsConfiguration;
    }

    public AnalyticsPriority getAnalyticsPriority() {
        return analyticsPriority;
    }

    /**
     * The rate-us thresholds; a missing value keeps its default.
     */
    public static class RateUsConfiguration {
        private final int numCyclesBeforeAskingForRatingNewCustomers;
        private final int numCyclesBeforeAskingForRatingExistingCustomers;
        private final int numCyclesRampUpForNewUsers;
        private final int dontShowDaysLimit;
        private final int dontShowCounter;

        RateUsConfiguration(JSONObject json) {
            if (json == null) {
                json = new JSONObject();
            }
            // optInt also accepts numeric strings; other values fall back. E.g.
            // {"numCyclesBeforeAskingForRatingNewCustomers": 4} gives 4, while the other fields
            // keep 5, 2, 14 and 2.
            numCyclesBeforeAskingForRatingNewCustomers = json.optInt("numCyclesBeforeAskingForRatingNewCustomers", 3);
            numCyclesBeforeAskingForRatingExistingCustomers = json.optInt("numCyclesBeforeAskingForRatingExistingCustomers", 5);
            numCyclesRampUpForNewUsers = json.optInt("numCyclesRampUpForNewUsers", 2);
            dontShowDaysLimit = json.optInt("dontShowDaysLimit", 14);
            dontShowCounter = json.optInt("dontShowCounter", 2);
        }

        public int getNumCyclesBeforeAskingForRatingNewCustomers() {
            return numCyclesBeforeAskingForRatingNewCustomers;
        }

        public int getNumCyclesBeforeAskingForRatingExistingCustomers() {
            return numCyclesBeforeAskingForRatingExistingCustomers;
        }

        public int getNumCyclesRampUpForNewUsers() {
            return numCyclesRampUpForNewUsers;
        }

        public int getDontShowDaysLimit() {
            return dontShowDaysLimit;
        }

        public int getDontShowCounter() {
            return dontShowCounter;
        }
    }

    /**
     * The share of events sent: unconfigured events and app launches, in percent; a missing value
     * keeps its default.
     */
    public static class AnalyticsPriority {
        private final int unConfiguredEventsPercentage;
        private final int appLaunchPercentage;

        AnalyticsPriority(JSONObject json) {
            if (json == null) {
                json = new JSONObject();
            }
            // Defaults: 0 percent for unconfigured events, 100 percent for app launches.
            unConfiguredEventsPercentage = json.optInt("unConfiguredEventsPercentage", 0);
            appLaunchPercentage = json.optInt("appLaunchPercentage", 100);
        }

        public int getUnConfiguredEventsPercentage() {
            return unConfiguredEventsPercentage;
        }

        public int getAppLaunchPercentage() {
            return appLaunchPercentage;
        }
    }
}
