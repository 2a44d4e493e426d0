/*
 * Connects the app to a rate-us library's helper interface. Cycle counts and don't-show limits are
 * read from the fetched rate-us configuration on every call. Store navigation, dialog creation,
 * preferences, analytics reporting and the feedback form are passed to the app's own helpers and
 * SDKs. The class keeps no state of its own, so the library can call its methods in any order.
 */
package com.alsavio.fitnessfamily.Managers.RateUs;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsavio.fitnessfamily.BuildConfig;
import com.alsavio.fitnessfamily.Helpers.FitnessApplication;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Helpers.UserVoiceUtils;
import com.alsavio.fitnessfamily.R;
import com.alsavio.fitnessfamily.Views.FitnessRateUsDialog;
import com.nortedex.analyticsmanager.RateUsAnalyticsManager;
import com.nortedex.configurationfetcher.ConfigurationFetcher;
import com.nortedex.rateusmanager.RateUsDialog;
import com.nortedex.rateusmanager.interfaces.RateUsManagerHelper;
import com.uservoice.uservoicesdk.UserVoice;

public class LocalRateUsManagerHelper implements RateUsManagerHelper {
    @Override
    public int getNumCyclesBeforeAskingForRatingNewCustomers() {
        return ConfigurationFetcher.getInstance().getRateUsConfiguration().getNumCyclesBeforeAskingForRatingNewCustomers();
    }

    @Override
    public int getNumCyclesBeforeAskingForRatingExistingCustomers() {
        return ConfigurationFetcher.getInstance().getRateUsConfiguration().getNumCyclesBeforeAskingForRatingExistingCustomers();
    }

    @Override
    public int getNumCyclesRampUpForNewUsers() {
        return ConfigurationFetcher.getInstance().getRateUsConfiguration().getNumCyclesRampUpForNewUsers();
    }

    @Override
    public int getRateUsDontShowDaysLimit() {
        return ConfigurationFetcher.getInstance().getRateUsConfiguration().getDontShowDaysLimit();
    }

    @Override
    public int getRateUsDontShowCounter() {
        return ConfigurationFetcher.getInstance().getRateUsConfiguration().getDontShowCounter();
    }

    @Override
    public void sendUserToAppStore() {
        // Opens the store page of this app's own package, passing "rate_us" along with it.
        FitnessUtils.openGooglePlayForApp(FitnessApplication.getContext(),
                FitnessApplication.getContext().getPackageName(), "rate_us", FitnessUtils.getBundleId());

    }

    @Override
    public int getAppVersionCode() {
        // The build's version code, not the installed package's.
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public boolean isAppFree() {
        return true;
    }

    @Override
    public String getAppName() {
        return FitnessApplication.getContext().getString(R.string.app_name);
    }

    @Override
    public void reportEventRateUsResponse(String result, int numCyclesUserElapsedInApp, int numPopupsShown, long usersPeriodInApp) {
        RateUsAnalyticsManager.getInstance().reportEventRateUsResponse(result, numCyclesUserElapsedInApp, numPopupsShown, usersPeriodInApp);

    }

    @Override
    public RateUsDialog getRateUsDialog(Context context) {
        return new FitnessRateUsDialog(context);
    }

    @Override
    public SharedPreferences getSharedPreference() {
        return FitnessUtils.getSharedPreferences();
    }

    @Override
    public void onGiveFeedbackClick(Context context) {
        UserVoiceUtils.initializeUserVoice(context);
        UserVoice.launchContactUs(context);
    }
}
