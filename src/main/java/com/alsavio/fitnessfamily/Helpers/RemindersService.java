/*
 * Schedules and shows the idle reminder. setupIdleReminders sets one wake-up alarm IDLE_DAYS days
 * ahead, replacing any earlier one. When the alarm fires it starts this service, and
 * onStartCommand posts a notification that opens the splash screen, then stops itself.
 */
package com.alsavio.fitnessfamily.Helpers;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.alsavio.fitnessfamily.ActivitiesAndFragments.SplashScreenActivity;
import com.alsavio.fitnessfamily.R;

/**
 * Idle reminder: an alarm IDLE_DAYS days after the last launch starts this service, which posts
 * one notification that opens the app, then stops.
 */
public class RemindersService extends Service
{
	public static final int IDLE_DAYS = 3;
	private static final int IDLE_REMINDER_REQUEST_CODE = 3001;
	private static final int IDLE_NOTIFICATION_ID = 3001;
	private static final String CHANNEL_ID = "idle_reminders";

	/**
	 * Replaces any pending idle reminder with one due IDLE_DAYS days from now.
	 */
	public static void setupIdleReminders()
	{
		Context context = FitnessApplication.getContext();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The same request code and target always make an equal PendingIntent, so cancel below
		// finds and removes any reminder set before.
		PendingIntent pendingIntent = PendingIntent.getService(context, IDLE_REMINDER_REQUEST_CODE, new Intent(context, RemindersService.class), PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.cancel(pendingIntent);
		// 3 days of AlarmManager.INTERVAL_DAY is 259,200,000 ms from now; RTC_WAKEUP fires on
		// wall-clock time even while the device sleeps.
		long triggerAt = System.currentTimeMillis() + IDLE_DAYS * AlarmManager.INTERVAL_DAY;
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Android 8 and later drop notifications without a channel; creating a channel that
		// already exists just keeps it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}

		PendingIntent openApp = PendingIntent.getActivity(this, IDLE_REMINDER_REQUEST_CODE, new Intent(this, SplashScreenActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.idle_reminder_message))
				.setContentIntent(openApp)
				.setAutoCancel(true);
		// A fixed notification id means a new reminder replaces one still showing instead of
		// stacking.
		notificationManager.notify(IDLE_NOTIFICATION_ID, builder.build());

		// The service only exists to post this one notification; START_NOT_STICKY keeps the system
		// from restarting it after it stops.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// The service is only started, never bound.
		return null;
	}
}
