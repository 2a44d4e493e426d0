package com.alsavio.fitnessfamily.Helpers;

/**
 * Interstitial ads. This paid build has ads disabled and carries no ad SDK, so nothing is shown.
 */
public class AdHelper
{
	public static void showInterstitialAd()
	{
		if (FitnessUtils.isAdsDisabled())
		{
			Log.i("AdHelper", "ads are disabled, no interstitial shown");
		}
	}
}
