package com.nortedex.rateusmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.nortedex.rateusmanager.interfaces.RateUsManagerHelper;

/**
 * Decides when the rate-us dialog is due and acts on its answers. Every alertRateUs call is one
 * cycle; the counts live in the helper's preferences. A new customer is one whose first run was on
 * the current version code.
 */
public class RateUsManager {
    private static final String KEY_FIRST_VERSION_CODE = "rate_us_manager.first_version_code";
    private static final String KEY_FIRST_RUN_TIME = "rate_us_manager.first_run_time";
    private static final String KEY_CYCLES = "rate_us_manager.cycles";
    private static final String KEY_CYCLES_SINCE_LAST_POPUP = "rate_us_manager.cycles_since_last_popup";
    private static final String KEY_POPUPS_SHOWN = "rate_us_manager.popups_shown";
    private static final String KEY_RATED = "rate_us_manager.rated";
    private static final String KEY_DONT_SHOW_COUNT = "rate_us_manager.dont_show_count";
    private static final String KEY_DONT_SHOW_DATE = "rate_us_manager.dont_show_date";
    private static final String KEY_ASK_ME_LATER_HAPPY = "rate_us_manager.ask_me_later_happy";
    private static final long MILLIS_IN_DAY = 24L * 60 * 60 * 1000;

    private static RateUsManager instance;
    private RateUsManagerHelper helper;

    public static RateUsManager sharedInstance() {
        if (instance == null) {
            instance = new RateUsManager();
        }
        return instance;
    }

    /**
     * Keeps the helper; on the first run also stores the version code and the time of that run.
     */
    public void setHelper(RateUsManagerHelper helper) {
        this.helper = helper;
        SharedPreferences prefs = helper.getSharedPreference();
        if (!prefs.contains(KEY_FIRST_VERSION_CODE)) {
            prefs.edit().putInt(KEY_FIRST_VERSION_CODE, helper.getAppVersionCode())
                    .putLong(KEY_FIRST_RUN_TIME, System.currentTimeMillis()).apply();
        }
    }

    /**
     * Counts a cycle and shows the helper's dialog when it is due.
     *
     * @return the dialog shown, or null when none is due
     */
    public Dialog alertRateUs(final Activity activity) {
        SharedPreferences prefs = helper.getSharedPreference();
        int cyclesSinceLastPopup = prefs.getInt(KEY_CYCLES_SINCE_LAST_POPUP, 0) + 1;
        SharedPreferences.Editor editor = prefs.edit()
                .putInt(KEY_CYCLES, prefs.getInt(KEY_CYCLES, 0) + 1)
                .putInt(KEY_CYCLES_SINCE_LAST_POPUP, cyclesSinceLastPopup);
        if (!isRateUsDue(prefs, cyclesSinceLastPopup)) {
            editor.apply();
            return null;
        }
        // a happy "ask me later" opens this one prompt on the rate panel
        boolean askMeLaterHappy = prefs.getBoolean(KEY_ASK_ME_LATER_HAPPY, false);
        editor.putInt(KEY_CYCLES_SINCE_LAST_POPUP, 0)
                .putInt(KEY_POPUPS_SHOWN, prefs.getInt(KEY_POPUPS_SHOWN, 0) + 1)
                .putBoolean(KEY_ASK_ME_LATER_HAPPY, false).apply();

        RateUsDialog dialog = helper.getRateUsDialog(activity);
        dialog.initForExistingUser(askMeLaterHappy);
        dialog.setRateUsCallback(new RateUsCallback() {
            @Override
            public void buttonWithIdentifierClicked(RateUsDialog dialog, String identifier) {
                onResponse(activity, identifier);
            }
        });
        dialog.show();
        return dialog;
    }

    private boolean isRateUsDue(SharedPreferences prefs, int cyclesSinceLastPopup) {
        if (prefs.getBoolean(KEY_RATED, false)) {
            return false;
        }
        int dontShowCount = prefs.getInt(KEY_DONT_SHOW_COUNT, 0);
        if (dontShowCount >= helper.getRateUsDontShowCounter()) {
            return false;
        }
        long sinceLastDontShow = System.currentTimeMillis() - prefs.getLong(KEY_DONT_SHOW_DATE, 0);
        if (dontShowCount > 0 && sinceLastDontShow <= helper.getRateUsDontShowDaysLimit() * MILLIS_IN_DAY) {
            return false;
        }
        int cyclesNeeded;
        if (prefs.getInt(KEY_FIRST_VERSION_CODE, 0) == helper.getAppVersionCode()) {
            cyclesNeeded = helper.getNumCyclesBeforeAskingForRatingNewCustomers();
            if (prefs.getInt(KEY_POPUPS_SHOWN, 0) == 0) {
                cyclesNeeded += helper.getNumCyclesRampUpForNewUsers();
            }
        } else {
            cyclesNeeded = helper.getNumCyclesBeforeAskingForRatingExistingCustomers();
        }
        return cyclesSinceLastPopup >= cyclesNeeded;
    }

    /**
     * Reports the tap, then acts on it: the rating button marks the app rated and opens the store,
     * feedback goes to the helper, "don't ask" is counted and dated, and a happy "ask me later"
     * makes the next prompt open on the rate panel.
     */
    private void onResponse(Activity activity, String identifier) {
        SharedPreferences prefs = helper.getSharedPreference();
        long millisInApp = System.currentTimeMillis() - prefs.getLong(KEY_FIRST_RUN_TIME, System.currentTimeMillis());
        helper.reportEventRateUsResponse(identifier, prefs.getInt(KEY_CYCLES, 0), prefs.getInt(KEY_POPUPS_SHOWN, 0), millisInApp);
        switch (identifier) {
            case "rateUsGiveRatingButton":
                prefs.edit().putBoolean(KEY_RATED, true).apply();
                helper.sendUserToAppStore();
                break;
            case "rateUsGiveFeedback":
                helper.onGiveFeedbackClick(activity);
                break;
            case "rateUsDontShowButton":
                prefs.edit().putInt(KEY_DONT_SHOW_COUNT, prefs.getInt(KEY_DONT_SHOW_COUNT, 0) + 1)
                        .putLong(KEY_DONT_SHOW_DATE, System.currentTimeMillis()).apply();
                break;
            case "rateUsAskMeLaterButtonHappyUser":
                prefs.edit().putBoolean(KEY_ASK_ME_LATER_HAPPY, true).apply();
                break;
            default:
                break;
        }
    }
}
