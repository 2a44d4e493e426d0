package com.alsavio.fitnessfamily.Helpers;

/**
 * Info logging through android.util.Log; the one-argument form uses the app's tag.
 */
public class Log
{
	private static final String TAG = "FitnessFamily";

	public static void i(String msg)
	{
		android.util.Log.i(TAG, msg);
	}

	public static void i(String tag, String msg)
	{
		android.util.Log.i(tag, msg);
	}
}
