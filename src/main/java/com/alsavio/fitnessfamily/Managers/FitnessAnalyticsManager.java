/*
 * Builds the property objects attached to analytics events and supplies the hooks an
 * AnalyticsManager base class asks for. The main builder, getInstalledAppsReportForInstall, starts
 * from campaign parameters parsed out of a stored referrer string. It then adds the store name, a
 * YES/NO flag for each sibling bundle ID other than this app's, this app's ID, and details of the
 * pending workout and the last logged workout. The end-workout, in-app purchase, app launch and
 * app install payloads all reuse that builder, and the launch and install hooks fall back to the
 * base class's properties when building fails. Sampling percentages come from the fetched
 * configuration and the token comes from string resources.
 */
package com.alsavio.fitnessfamily.Managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alsavio.fitnessfamily.BuildConfig;
import com.alsavio.fitnessfamily.DataModel.HistoryData;
import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessApplication;
import com.alsavio.fitnessfamily.Helpers.FitnessConsts;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Helpers.Log;
import com.alsavio.fitnessfamily.R;
import com.nortedex.analyticsmanager.AnalyticsManager;
import com.nortedex.configurationfetcher.ConfigurationFetcher;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FitnessAnalyticsManager extends AnalyticsManager {


    private static final String TAG = "FitnessAnalyticsManager";


    /**
     * Created on the first sharedInstance call and returned by every later call.
     */
    private static FitnessAnalyticsManager instance = null;
    /**
     * One of these two names is written under "App Store", chosen by the build flag.
     */
    final private static String AMAZON_APP_STORE_NAME = "Amazon";
    final private static String GOOGLE_PLAY_STORE_NAME = "Google Play";
    /**
     * The "logged" keys describe the last entry in the history array, and the "actual" keys
     * describe the pending history entry.
     */
    private static final String WORKOUT_NAME_LOGGED = "Workout_Name_logged";
    private static final String WORKOUT_ID_LOGGED = "Workout_ID_logged";
    private static final String WORKOUT_NAME_ACTUAL = "Workout_Name_actual";
    private static final String WORKOUT_ID_ACTUAL = "Workout_ID_actual";

    public static FitnessAnalyticsManager sharedInstance() {
        if (instance == null) {
            instance = new FitnessAnalyticsManager();
        }
        return instance;
    }

    @Override
    protected Context getContext() {
        return FitnessApplication.getContext();
    }

    @Override
    protected String getToken() {
        // This message is logged on every call; the token itself is read from the string
        // resources.
        Log.i(TAG, "reporting in release mode");
        return FitnessApplication.getContext().getString(R.string.mixp_token);
    }

    /**
     * If building the report throws, the event is not sent at all; the exception is only printed.
     */
    public void trackEndWorkoutEvent() {
        try {
            JSONObject withInstalledApps = getInstalledAppsReportForInstall(false);
            trackEvent("End Workout", withInstalledApps, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the raw referrer from shared preferences and extracts five utm parameters, writing
     * "none" for any that are missing or empty. For example, referrer
     * "utm_source=google&utm_medium=cpc" yields utm_source "google", utm_medium "cpc" and "none"
     * for the other three. With no stored referrer, the "" default produces the query "?" and all
     * five values become "none".
     */
    public JSONObject getInstallReferral() {
        SharedPreferences sharedPreferences = FitnessUtils.getSharedPreferences();
        String referrer = sharedPreferences.getString("referrer", "");
        JSONObject dic;
        try {
            dic = new JSONObject();


            // The leading "?" lets Uri.parse read the bare referrer as a query string, so
            // getQueryParameter can find the keys.
            String query = "?" + referrer;
            String utm_source = Uri.parse(query).getQueryParameter("utm_source");
            String utm_medium = Uri.parse(query).getQueryParameter("utm_medium");
            String utm_term = Uri.parse(query).getQueryParameter("utm_term");
            String utm_campaign = Uri.parse(query).getQueryParameter("utm_campaign");
            String utm_content = Uri.parse(query).getQueryParameter("utm_content");
            String stringToPrint = "Campaign received: ";
            dic.put("utm_source", TextUtils.isEmpty(utm_source) ? "none" : utm_source);
            stringToPrint = stringToPrint + " utm_source:" + utm_source;

            dic.put("utm_medium", TextUtils.isEmpty(utm_medium) ? "none" : utm_medium);
            stringToPrint = stringToPrint + " utm_medium:" + utm_medium;

            dic.put("utm_term", TextUtils.isEmpty(utm_term) ? "none" : utm_term);
            stringToPrint = stringToPrint + " utm_term:" + utm_term;

            dic.put("utm_content", TextUtils.isEmpty(utm_content) ? "none" : utm_content);
            stringToPrint = stringToPrint + " utm_content:" + utm_content;

            dic.put("utm_campaign", TextUtils.isEmpty(utm_campaign) ? "none" : utm_campaign);
            stringToPrint = stringToPrint + " utm_campaign:" + utm_campaign;

            // The log shows the raw values, so absent parameters print as null rather than "none".
            Log.i(stringToPrint);

        } catch (JSONException e) {
            // A JSON failure discards any values already put and returns an empty object.
            dic = new JSONObject();
        }
        return dic;
    }


    /**
     * Merges the referral fields, the store name, the sibling-app flags, the app ID and the
     * workout details into the object returned by getInstallReferral. JSONExceptions from the puts
     * here propagate to the caller, which is why every caller wraps this call.
     */
    public JSONObject getInstalledAppsReportForInstall(boolean isFailInstall) throws JSONException {
        JSONObject installedAppsReport = getInstallReferral();
        installedAppsReport.put("App Store", BuildConfig.IS_INSTALLED_FROM_AMAZON_STORE ? AMAZON_APP_STORE_NAME : GOOGLE_PLAY_STORE_NAME);
        ArrayList<String> bundlesList = DataManager.sharedInstance().getFitnessClubBundleIDs();
        String thisAppBundleID = FitnessConsts.BUNDLE_ID;
        // Each sibling bundle ID becomes its own key. This app's ID is skipped (compared
        // case-insensitively) and is reported under App_ID instead.
        for (String bundleID : bundlesList) {
            if (!bundleID.equalsIgnoreCase(thisAppBundleID)) {
                installedAppsReport.put(bundleID, FitnessUtils.isAppInstalled(bundleID) ? "YES" : "NO");
            }
        }
        installedAppsReport.put("App_ID", FitnessConsts.BUNDLE_ID);
        // The actual workout is written only when a pending history entry exists.
        HistoryData pendingHistory = DataManager.sharedInstance().getPendingHistory();
        // actual workout details
        if (pendingHistory != null) {
            installedAppsReport.put(WORKOUT_ID_ACTUAL, pendingHistory.workoutID);
            // The name is built from week and day, e.g. weekNumber 2 and dayNumber 3 give "W2/D3".
            installedAppsReport.put(WORKOUT_NAME_ACTUAL, String.format("W%s/D%s", pendingHistory.workOutInfo.weekNumber.intValue(), pendingHistory.workOutInfo.dayNumber.intValue()));
        }
        // logged workout details
        ArrayList<HistoryData> historyData = DataManager.sharedInstance().getHistoryArray();
        // With an empty history the logged keys are left out; otherwise the last element is used.
        if (historyData.size() > 0) {
            HistoryData lastWorkout = historyData.get(historyData.size() - 1);
            WorkoutInfo workoutInfo = lastWorkout.workOutInfo;
            // The logged ID is taken from the entry's WorkoutInfo, while the actual ID at the
            // pending-history step comes from HistoryData.workoutID.
            installedAppsReport.put(WORKOUT_ID_LOGGED, workoutInfo.workoutID.intValue());
            installedAppsReport.put(WORKOUT_NAME_LOGGED, String.format("W%s/D%s", workoutInfo.weekNumber.intValue(), workoutInfo.dayNumber.intValue()));
        }

        return installedAppsReport;
    }

    @Override
    public JSONObject getInAppPurchaseAdditionalVariables(String inAppPurchaseType) {
        JSONObject additionalVariablesJSON = new JSONObject();

        try {
            additionalVariablesJSON = getInstalledAppsReportForInstall(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(inAppPurchaseType)) {
            try {
                additionalVariablesJSON.put("In App Type", inAppPurchaseType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return additionalVariablesJSON;
    }

    /**
     * Purchase events go straight to trackEvent with the caller's data, without adding the install
     * report.
     */
    @Override
    public void trackInAppPurchase(String identifier, JSONObject data) {
        trackEvent(identifier, data, true);

    }

    /**
     * Launch properties are the full install report; if building it fails, the base class's
     * properties are used.
     */
    @Override
    protected JSONObject getAppLaunchProperties() {
        JSONObject r;
        try {
            r = getInstalledAppsReportForInstall(false);
        } catch (JSONException e) {
            e.printStackTrace();
            r = super.getAppLaunchProperties();
        }

        return r;
    }

    /**
     * Same fallback as the launch properties, but to the base class's install properties.
     */
    @Override
    protected JSONObject getAppInstallProperties() {
        JSONObject r;
        try {
            r = getInstalledAppsReportForInstall(false);
        } catch (JSONException e) {
            e.printStackTrace();
            r = super.getAppInstallProperties();
        }
        return r;
    }

    @Override
    protected String getBundleID() {
        return FitnessUtils.getBundleId();
    }

    /**
     * Both percentages are read from the fetched configuration's analytics priority on each call,
     * so they follow the configuration as it changes.
     */
    @Override
    protected int getUnConfiguredTrackPercentage() {
        return ConfigurationFetcher.getInstance().getAnalyticsPriority().getUnConfiguredEventsPercentage();
    }

    @Override
    protected int getAppLaunchTrackPercentage() {
        return ConfigurationFetcher.getInstance().getAnalyticsPriority().getAppLaunchPercentage();
    }
}
