/*
 * Tests of the app's use of its libraries. These cover rate-us prompting and its responses,
 * analytics events collected in AnalyticsService.events, configuration served at launch, importing
 * a user profile from another family app, the idle reminder notification, and LocalF22User's
 * stored fields. The dialog field carries the latest prompt from cyclesUntilPrompt, or from the
 * end-screen loop, to tap. Analytics assertions read the events in the order they were sent.
 */
package com.alsavio.fitnessfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.alsavio.fitnessfamily.ActivitiesAndFragments.EndWorkoutActivity;
import com.alsavio.fitnessfamily.ActivitiesAndFragments.SplashScreenActivity;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Helpers.RemindersService;
import com.alsavio.fitnessfamily.Managers.FitnessAnalyticsManager;
import com.nortedex.analyticsservice.AnalyticsService;
import com.nortedex.configurationserver.ConfigurationServer;
import com.nortedex.rateusmanager.RateUsDialog;
import com.nortedex.rateusmanager.RateUsManager;
import com.nortedex.usermanager.model.usermanager.LocalF22User;
import com.uservoice.uservoicesdk.UserVoice;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

public class LibrariesTest extends AppSandbox {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by cyclesUntilPrompt and by the end-screen loop, and read by tap. After
     * cyclesUntilPrompt returns 0 it is null, so tap must follow a non-zero return.
     */
    private RateUsDialog dialog;

    /** Counts rate-us cycles on the activity until a prompt shows (0: none within 30). */
    private int cyclesUntilPrompt(Activity activity) {
        // Each alertRateUs call counts as one cycle. For example, a return of 5 means four calls
        // gave null before a dialog came back.
        for (int cycles = 1; cycles <= 30; cycles++) {
            dialog = (RateUsDialog) RateUsManager.sharedInstance().alertRateUs(activity);
            if (dialog != null) {
                return cycles;
            }
        }
        return 0;
    }

    private void tap(int id) {
        dialog.findViewById(id).performClick();
        // The 2000 ms idle lets the dialog act on the click, such as switching views or starting
        // the store, before the next assertion.
        idle(2000);
    }

    /**
     * Gathers the property from every event with that name, in send order. The org.json get throws
     * when the property is absent, so a missing property fails the test rather than adding null.
     */
    private static List<Object> reported(String event, String property) throws Exception {
        List<Object> values = new ArrayList<>();
        for (AnalyticsService.Event e : AnalyticsService.events) {
            if (e.name.equals(event)) {
                values.add(e.properties.get(property));
            }
        }
        return values;
    }

    /**
     * Installs a package named from the family prefix plus the bundle. The end-workout report then
     * marks that bundle "YES".
     */
    private void installFamilyApp(String bundle) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.alsavio.fitnessfamily." + bundle;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Runs the whole splash path, from setup through video end to a started next activity, so the
     * launch-time work has run before returning.
     */
    private void launch() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        VideoView video = splash.findViewById(R.id.splash_video_view);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertNotNull(waitForNextActivity(splash));
    }

    @Test
    public void endScreenPromptsForRatingAndSendsTheUserToTheStore() throws Exception {
        // One logged workout is enough history for the end screen to count toward the prompt.
        writeHistory(entry("h1", 1, System.currentTimeMillis(), 0));
        Intent intent = new Intent(app, EndWorkoutActivity.class).putExtra("extraKeyWorkoutActivity", "h1");
        int screens = 0;
        EndWorkoutActivity end = null;
        // Reopens the end screen until a dialog appears or five screens have been shown. The
        // assertion requires the prompt on exactly the fifth screen.
        while (dialog == null && screens < 5) {
            end = start(EndWorkoutActivity.class, intent);
            idle(500);
            dialog = (RateUsDialog) ShadowDialog.getLatestDialog();
            screens++;
        }
        assertEquals(5, screens);
        assertTrue(dialog.isShowing());

        tap(R.id.ib_rate_us_smiles_positive_rate);
        tap(R.id.tv_rate_us_rate_view_button);
        // The rating tap opens a market URI whose id is the Pro app's package and whose referrer
        // tags the rate_us campaign.
        Uri store = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("market", store.getScheme());
        assertEquals("com.alsavio.fitnessfamily.GreatAbsPro", store.getQueryParameter("id"));
        assertEquals("utm_source=GreatAbsPro&utm_campaign=rate_us", store.getQueryParameter("referrer"));
        assertEquals(Arrays.asList("happyButtonIdentifier", "rateUsGiveRatingButton"), reported("Rate Us Response", "Result"));
        // The second response, the rate-button tap, reports 5 cycles, the same as the number of
        // end screens shown.
        assertEquals(5, reported("Rate Us Response", "Cycles").get(1));
        // rated: never asked again
        assertEquals(0, cyclesUntilPrompt(end));
    }

    @Test
    public void rateUsResponsesAreActedOnAndReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cyclesUntilPrompt(activity);
        // Sad face, then yes to feedback, opens UserVoice. The assertion checks the site it was
        // configured with.
        tap(R.id.ib_rate_us_smiles_negative_rate);
        tap(R.id.tv_rate_us_feedback_view_btn_yes);
        assertEquals("fitnessfamily.uservoice.example", UserVoice.config.site);

        cyclesUntilPrompt(activity);
        tap(R.id.ib_rate_us_smiles_positive_rate);
        tap(R.id.tv_rate_us_smiles_ask_me_later);
        // After a happy user asks to be reminded later, the next prompt opens directly on the rate
        // view, with the smiles view hidden.
        cyclesUntilPrompt(activity);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_rate_us_rate_view).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_rate_us_smiles_view).getVisibility());

        tap(R.id.tv_rate_us_smiles_dont_ask_me);
        assertEquals(0, cyclesUntilPrompt(activity));
        assertEquals(Arrays.asList("sadButtonIdentifier", "rateUsGiveFeedback", "happyButtonIdentifier",
                "rateUsAskMeLaterButtonHappyUser", "rateUsDontShowButton"), reported("Rate Us Response", "Result"));
    }

    private static void dontAskDaysAgo(int days) {
        // days is an int, but INTERVAL_DAY is a long, so the product is computed in long. For
        // example, 15 days is 1,296,000,000 ms before now.
        FitnessUtils.writeToPreference("rate_us_manager.dont_show_date", System.currentTimeMillis() - days * AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void rateUsIsDueByCyclesAndDontAskLimits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A first prompt after 5 cycles, then 3 after "ask me later". Storing first_version_code
        // 30 turns the user into an existing customer, which brings back 5.
        assertEquals("new user's first prompt: cycles plus ramp-up", 5, cyclesUntilPrompt(activity));
        tap(R.id.tv_rate_us_smiles_ask_me_later);
        assertEquals(3, cyclesUntilPrompt(activity));
        tap(R.id.tv_rate_us_smiles_ask_me_later);
        FitnessUtils.writeToPreference("rate_us_manager.first_version_code", 30);
        assertEquals("existing customer", 5, cyclesUntilPrompt(activity));

        tap(R.id.tv_rate_us_smiles_dont_ask_me);
        // "Don't ask" stops prompts within 30 cycles. Backdating its stamp by 15 days brings a
        // prompt on the first cycle, but after a second "don't ask" the same backdating no longer
        // does.
        assertEquals(0, cyclesUntilPrompt(activity));
        dontAskDaysAgo(15);
        assertEquals(1, cyclesUntilPrompt(activity));
        tap(R.id.tv_rate_us_smiles_dont_ask_me);
        dontAskDaysAgo(15);
        assertEquals("don't ask counter reached", 0, cyclesUntilPrompt(activity));
    }

    /** Starts the app's process again from the launcher; returns the App Launch events it sent. */
    private int launchesTrackedAtNextStart() throws Exception {
        // clearStatics followed by onCreate stands in for a fresh process start. The App Launch
        // count is taken before launch(), so it reflects the percentage saved by the previous
        // launch's configuration fetch.
        clearStatics();
        app.onCreate();
        int launches = reported("App Launch", "App_ID").size();
        launch();
        return launches;
    }

    @Test
    public void appInstallThenLaunchesAreTrackedAtTheServedPercentage() throws Exception {
        // The sandbox's own app start has already sent a single App Install event with the app's
        // token and App_ID.
        assertEquals(1, AnalyticsService.events.size());
        AnalyticsService.Event install = AnalyticsService.events.get(0);
        assertEquals("App Install", install.name);
        assertEquals("local-analytics-token-greatabspro", install.token);
        assertEquals("GreatAbsPro", install.properties.get("App_ID"));

        ConfigurationServer.start();
        try {
            launch();
            assertEquals(1, launchesTrackedAtNextStart());
            assertEquals(1, launchesTrackedAtNextStart());
        } finally {
            ConfigurationServer.stop();
        }
        // A configuration that sets appLaunchPercentage to 0. After one launch fetches it, each
        // later process start sends no App Launch event.
        File none = new File(app.getCacheDir(), "configuration.json");
        Files.write(none.toPath(), "{\"analyticsPriority\": {\"appLaunchPercentage\": 0}}".getBytes("UTF-8"));
        ConfigurationServer.start(none.getPath());
        try {
            launch();
            assertEquals(0, launchesTrackedAtNextStart());
            assertEquals(0, launchesTrackedAtNextStart());
        } finally {
            ConfigurationServer.stop();
        }
        // App Install is not sent again by any of the restarts above.
        assertTrue(reported("App Install", "App_ID").isEmpty());
    }

    @Test
    public void endWorkoutAndPurchaseEventsCarryTheReport() throws Exception {
        // The referrer broadcast is aimed at the app's own package. idle(0) delivers it before the
        // events are tracked.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=PushupsPro&utm_campaign=menu"));
        idle(0);
        installFamilyApp("Run5K");
        FitnessUtils.writeToPreference("active_workout_id", 6);
        writeHistory(entry("h1", 3, System.currentTimeMillis(), 0));
        FitnessAnalyticsManager analytics = FitnessAnalyticsManager.sharedInstance();
        analytics.trackEndWorkoutEvent();
        analytics.trackInAppPurchase("In App Purchase", analytics.getInAppPurchaseAdditionalVariables("level_intermediate"));

        // Index 1 because index 0 is the App Install from the app's start. The report combines the
        // referrer, with absent utm fields set to "none", a YES/NO key per family app other than
        // this one, the stored active workout id 6, and the logged history entry's id 3.
        JSONObject report = AnalyticsService.events.get(1).properties;
        assertEquals("End Workout", AnalyticsService.events.get(1).name);
        assertEquals("PushupsPro", report.get("utm_source"));
        assertEquals("menu", report.get("utm_campaign"));
        assertEquals("none", report.get("utm_medium"));
        assertEquals("none", report.get("utm_term"));
        assertEquals("none", report.get("utm_content"));
        assertEquals("Google Play", report.get("App Store"));
        assertEquals("YES", report.get("Run5K"));
        assertEquals("NO", report.get("PushupsPro"));
        assertFalse(report.has("GreatAbsPro"));
        assertEquals("GreatAbsPro", report.get("App_ID"));
        assertEquals(6, report.get("Workout_ID_actual"));
        assertEquals("W3/D2", report.get("Workout_Name_actual"));
        assertEquals(3, report.get("Workout_ID_logged"));
        assertEquals("W2/D1", report.get("Workout_Name_logged"));

        JSONObject purchase = AnalyticsService.events.get(2).properties;
        assertEquals("In App Purchase", AnalyticsService.events.get(2).name);
        assertEquals("level_intermediate", purchase.get("In App Type"));
        assertEquals(6, purchase.get("Workout_ID_actual"));
    }

    /**
     * Sends 400 events of a name with no configured priority and returns how many reached
     * AnalyticsService.events.
     */
    private int unconfiguredEventsSent() {
        int before = AnalyticsService.events.size();
        for (int i = 0; i < 400; i++) {
            FitnessAnalyticsManager.sharedInstance().trackEvent("Unconfigured", new JSONObject(), false);
        }
        return AnalyticsService.events.size() - before;
    }

    @Test
    public void configurationFetchedAtLaunchElseDefaults() throws Exception {
        launch();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With nothing served, the default prompt is 3 + 2 = 5 cycles and no unconfigured events
        // are sent.
        assertEquals(3 + 2, cyclesUntilPrompt(activity));
        assertEquals(0, unconfiguredEventsSent());

        ConfigurationServer.start();
        try {
            launch();
        } finally {
            ConfigurationServer.stop();
        }
        // After a launch fetches the served configuration, prompts come after 2 cycles and
        // unconfigured events are sampled.
        assertEquals("served numCyclesBeforeAskingForRatingNewCustomers", 2, cyclesUntilPrompt(activity));
        int sent = unconfiguredEventsSent();
        // Bounds of 40 to 160 around the expected 100 (25% of 400) allow for random sampling while
        // still ruling out 0 and 400.
        assertTrue("25% of 400: " + sent, sent > 40 && sent < 160);
    }

    /** Another family app's shared profile: rows of key and value. */
    public static class FamilyProfile extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Weight is stored as the raw long bits of 61.5, the same encoding LocalF22User
            // writes, and the metric flag 0 is read back as false.
            MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
            cursor.addRow(new Object[]{LocalF22User.KEY_F22U_NAME, "Dana"});
            cursor.addRow(new Object[]{LocalF22User.KEY_F22U_WEIGHT, Double.doubleToRawLongBits(61.5)});
            cursor.addRow(new Object[]{LocalF22User.KEY_F22U_IS_METRIC_WEIGHT, 0});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void userProfileIsImportedFromAnotherFamilyAppAtLaunch() throws Exception {
        launch();
        assertFalse(FitnessUtils.getSharedPreferences().contains(LocalF22User.KEY_F22U_NAME));

        // Before the second launch, both a provider at the Run5K package's user authority and the
        // Run5K package itself are set up. The first launch, with neither present, imports no
        // name.
        Robolectric.buildContentProvider(FamilyProfile.class).create("com.alsavio.fitnessfamily.Run5K.user");
        installFamilyApp("Run5K");
        launch();
        LocalF22User user = LocalF22User.get();
        assertEquals("Dana", user.getUserName());
        assertEquals(61.5, user.getUserWeight(), 0);
        assertFalse(user.isMetricWeight());

        // an import that outlasts the splash's 3 s limit still lands, and the main screen opens once
        FitnessUtils.getSharedPreferences().edit().remove(LocalF22User.KEY_F22U_NAME).commit();
        // Replaces the provider at the same authority with one that blocks in query, so the import
        // cannot finish before the splash's limit.
        Robolectric.buildContentProvider(SlowFamilyProfile.class).create("com.alsavio.fitnessfamily.Run5K.user");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf((VideoView) splash.findViewById(R.id.splash_video_view)).getOnCompletionListener().onCompletion(null);
        // The main screen is started while the query is still blocked. After release, no second
        // start follows, and the name still arrives.
        idle(3000);
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        SlowFamilyProfile.answer.release();
        assertNull(waitForNextActivity(splash));
        assertEquals("Dana", LocalF22User.get().getUserName());
    }

    /** The same profile, answered only when the test lets it. */
    public static class SlowFamilyProfile extends FamilyProfile {
        /**
         * It starts with zero permits, so query blocks until the test releases one. A single
         * release lets exactly one query through.
         */
        static final Semaphore answer = new Semaphore(0);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The test thread itself releases the permit, so this query must be running on another
            // thread. The uninterruptible acquire keeps an interrupt from skipping the wait.
            answer.acquireUninterruptibly();
            return super.query(uri, projection, selection, args, sortOrder);
        }
    }

    @Test
    public void idleReminderPostsOneNotificationAndStops() {
        RemindersService.setupIdleReminders();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The saved intent behind the scheduled alarm is handed to the service, as if the alarm
        // had fired.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        // startCommand is called with flags 0 and start id 1.
        ServiceController<RemindersService> service = Robolectric.buildService(RemindersService.class, fired).create().startCommand(0, 1);

        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Great Abs pro", shadowOf(notification).getContentTitle());
        assertEquals(app.getString(R.string.idle_reminder_message), shadowOf(notification).getContentText());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // After posting its single notification, which opens the splash, the service stops itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void userProfileFieldsRoundTrip() {
        LocalF22User user = LocalF22User.get();
        user.setUserName("Dana");
        user.setUserGender("female");
        user.setUserBirthDate(631152000000L);
        user.setUserWeight(61.5);
        user.setUserHeight(172.5);
        user.setMetricWeight(false);
        user.setMetricHeight(false);
        assertTrue(user.setUserImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        assertEquals("Dana", user.getUserName());
        assertEquals("female", user.getUserGender());
        assertEquals(631152000000L, user.getUserBirthDate());
        assertEquals(61.5, user.getUserWeight(), 0);
        assertEquals(172.5, user.getUserHeight(), 0);
        assertFalse(user.isMetricWeight());
        assertFalse(user.isMetricHeight());
        assertEquals(8, user.getUserImage().getWidth());
        // Weight is kept as the raw long bits of the double, not as a rounded number.
        assertEquals(Double.doubleToRawLongBits(61.5), FitnessUtils.getSharedPreferences().getLong(LocalF22User.KEY_F22U_WEIGHT, 0));

        // a plain long is read back through the below-1 fallback
        user.writeToPreference(LocalF22User.KEY_F22U_WEIGHT, 70L);
        user.writeToPreference(LocalF22User.KEY_F22U_HEIGHT, 180L);
        // The raw bits of 70L read as a double give a tiny subnormal value, about 3.5e-322, which
        // is below 1, so the getter returns 70 as the weight.
        assertEquals(70.0, user.getUserWeight(), 0);
        assertEquals(180.0, user.getUserHeight(), 0);
    }
}
