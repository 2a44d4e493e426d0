package com.alsavio.fitnessfamily.Helpers;

import com.alsavio.fitnessfamily.BuildConfig;

/**
 * Constants of this build.
 */
public class FitnessConsts
{
	public static final String BUNDLE_ID = BuildConfig.FLAVOR;
}
