/*
 * Robolectric tests of how the app starts. The launcher intent must resolve to
 * SplashScreenActivity. The splash waits for its video to end and for a configuration fetch, which
 * it waits on for a bounded time. It then opens MainActivity with WorkoutsFragment and leaves a
 * RemindersService alarm scheduled. When a StrengthTrainingManager service is listed as running
 * and an active workout id is stored, it instead starts a task stack of three intents, which the
 * TaskStack shadow captures. The helpers are called in order: launch builds the splash, then
 * endVideo fires the completion listener the splash is waiting on.
 */
package com.alsavio.fitnessfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import com.alsavio.fitnessfamily.ActivitiesAndFragments.MainActivity;
import com.alsavio.fitnessfamily.ActivitiesAndFragments.SplashScreenActivity;
import com.alsavio.fitnessfamily.ActivitiesAndFragments.WorkoutActivity;
import com.alsavio.fitnessfamily.ActivitiesAndFragments.WorkoutResumingActivity;
import com.alsavio.fitnessfamily.ActivitiesAndFragments.WorkoutsFragment;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Helpers.RemindersService;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.Managers.StrengthTrainingManager;
import com.nortedex.configurationserver.ConfigurationServer;
import com.nortedex.store.Store;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlarmManager;

public class LaunchTest extends AppSandbox {

    /**
     * Asserts that the package's launch intent names the splash before building it with that
     * intent, so a manifest change of the launcher activity fails here instead of testing some
     * other entry point. setup() runs the lifecycle through resume.
     */
    private SplashScreenActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
    }

    private static void endVideo(SplashScreenActivity splash) {
        VideoView video = splash.findViewById(R.id.splash_video_view);
        // The VideoView shadow plays nothing, so the completion listener the splash registered is
        // called directly, with null as the player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void launchOpensTheWorkoutsAndSchedulesTheIdleReminder() throws Exception {
        // Sets a price for the first in-app product in the Store library before launch. The last
        // assertion reads "$2.99" back from DataManager's item, which shows the launch copied
        // Store prices into those items.
        String product = DataManager.sharedInstance().getInAppsItems().get(0).productID;
        Store.setPrice(product, "$2.99");
        // The server is stopped in finally so that a failed assertion does not leave it bound for
        // later tests.
        ConfigurationServer.start();
        try {
            SplashScreenActivity splash = launch();
            endVideo(splash);
            Intent next = waitForNextActivity(splash);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());

            MainActivity main = start(MainActivity.class, next);
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame) instanceof WorkoutsFragment);
        } finally {
            ConfigurationServer.stop();
        }
        // The next scheduled alarm's PendingIntent must target RemindersService, so the reminder
        // is scheduled by the time MainActivity is up.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(RemindersService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Adding 60000 ms before the integer division absorbs the time elapsed since scheduling.
        // For example, a trigger 2 s short of 3 days gives (3 days − 2000 + 60000) / 1 day = 3,
        // not 2.
        long days = (alarm.getTriggerAtMs() - System.currentTimeMillis() + 60000) / AlarmManager.INTERVAL_DAY;
        assertEquals(RemindersService.IDLE_DAYS, days);
        assertEquals("$2.99", DataManager.sharedInstance().getInAppsItems().get(0).price);
    }

    @Test
    public void splashWaitsForTheVideoAndAtMostThreeSecondsForTheConfiguration() throws Exception {
        // a configuration server that takes the connection and never answers
        try (ServerSocket silent = new ServerSocket(ConfigurationServer.PORT)) {
            SplashScreenActivity splash = launch();
            endVideo(splash);
            Thread.sleep(300);
            // The 2900 ms step and then the 100 ms step bracket the 3000 ms mark: nothing is
            // started after 2900 ms, and MainActivity is started once 100 ms more have passed.
            idle(2900);
            assertNull(shadowOf(splash).getNextStartedActivity());
            idle(100);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }

        // with every other condition met long ago, the video's end is still awaited
        SplashScreenActivity secondSplash = launch();
        // After 3000 ms the next activity is still null because the video has not ended. Firing
        // completion then starts the next activity at once, with no further idle.
        idle(3000);
        assertNull(waitForNextActivity(secondSplash));
        endVideo(secondSplash);
        assertNotNull(shadowOf(secondSplash).getNextStartedActivity());
    }

    /** The system's side of a task stack start, which Robolectric leaves out: the stack is kept. */
    @Implements(TaskStackBuilder.class)
    public static class TaskStack {
        /**
         * Static, so the test can read the captured stack without holding the shadow instance. It
         * keeps the last call's intents in pushed order, with index 0 at the bottom of the stack.
         */
        static Intent[] started;
        @RealObject
        TaskStackBuilder builder;

        @Implementation
        protected void startActivities() {
            // Only records the intents; no activity is actually launched through the stack.
            started = builder.getIntents();
        }
    }

    /**
     * The shadow applies only to this test, so the other tests see Robolectric's own
     * TaskStackBuilder.
     */
    @Test
    @Config(shadows = TaskStack.class)
    public void runningWorkoutIsResumedOverItsBackStack() {
        // Listing StrengthTrainingManager as a running service and storing workout id 6 leads the
        // splash to build the stack MainActivity, then WorkoutActivity with extra 6, then
        // WorkoutResumingActivity.
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(RuntimeEnvironment.getApplication(), StrengthTrainingManager.class);
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setServices(Arrays.asList(service));
        FitnessUtils.writeToPreference("active_workout_id", 6);

        // Only create() is run, and the splash is already finishing afterwards, so the resume
        // decision is made during onCreate.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        assertTrue(splash.isFinishing());
        Intent main = TaskStack.started[0];
        Intent workout = TaskStack.started[1];
        Intent resuming = TaskStack.started[2];
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(WorkoutActivity.class.getName(), workout.getComponent().getClassName());
        assertEquals(6, workout.getIntExtra("extraKeyWorkoutActivity", -1));
        assertEquals(WorkoutResumingActivity.class.getName(), resuming.getComponent().getClassName());

        // with no active workout the app opens on its main screen
        FitnessUtils.writeToPreference("active_workout_id", -1);
        // The running-service entry is still set here, so the id −1 alone switches the splash back
        // to one plain MainActivity start. The null that follows shows nothing else was started.
        splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
