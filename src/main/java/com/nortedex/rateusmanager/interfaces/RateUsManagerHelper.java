/*
 * Supplies RateUsManager with the thresholds it compares cycle counts against, the dialog it
 * shows, the preferences where its counts live, and the actions for each answer.
 */
package com.nortedex.rateusmanager.interfaces;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortedex.rateusmanager.RateUsDialog;

/**
 * What the app gives RateUsManager: its thresholds, its dialog, its preferences and where each
 * response goes.
 */
public interface RateUsManagerHelper {
    int getNumCyclesBeforeAskingForRatingNewCustomers();

    int getNumCyclesBeforeAskingForRatingExistingCustomers();

    int getNumCyclesRampUpForNewUsers();

    int getRateUsDontShowDaysLimit();

    int getRateUsDontShowCounter();

    void sendUserToAppStore();

    /**
     * Compared with the code saved on first run to tell new customers from existing ones.
     */
    int getAppVersionCode();

    boolean isAppFree();

    String getAppName();

    void reportEventRateUsResponse(String result, int numCyclesUserElapsedInApp, int numPopupsShown, long usersPeriodInApp);

    RateUsDialog getRateUsDialog(Context context);

    SharedPreferences getSharedPreference();

    void onGiveFeedbackClick(Context context);
}
