package com.alsavio.fitnessfamily.Helpers;

import android.app.Application;
import android.content.Context;

import com.alsavio.fitnessfamily.Managers.FitnessAnalyticsManager;
import com.alsavio.fitnessfamily.Managers.RateUs.LocalRateUsManagerHelper;
import com.nortedex.configurationfetcher.ConfigurationFetcher;
import com.nortedex.inappslib.IAManager;
import com.nortedex.rateusmanager.RateUsManager;
import com.nortedex.usermanager.model.usermanager.LocalF22User;

/**
 * The application: keeps the application context for the static helpers and starts the parts
 * that no screen starts (user profile, configuration, store, rate-us helper, launch tracking).
 */
public class FitnessApplication extends Application
{
	private static Context context;

	public static Context getContext()
	{
		return context;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		context = getApplicationContext();

		LocalF22User.makeInstance(this, FitnessUtils.getSharedPreferences());
		ConfigurationFetcher.getInstance().init(this);
		IAManager.getInstance().init(this);
		RateUsManager.sharedInstance().setHelper(new LocalRateUsManagerHelper());
		FitnessAnalyticsManager.sharedInstance().trackAppLaunch();
	}
}
