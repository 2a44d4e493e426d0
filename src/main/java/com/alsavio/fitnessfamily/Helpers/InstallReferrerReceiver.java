package com.alsavio.fitnessfamily.Helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the install referral that the store hands over after an install (its utm_* fields) under
 * "referrer", where FitnessAnalyticsManager.getInstallReferral reads it for every event.
 */
public class InstallReferrerReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		FitnessUtils.writeToPreference("referrer", intent.getStringExtra("referrer"));
	}
}
