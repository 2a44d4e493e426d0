package com.alsavio.fitnessfamily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alsavio.fitnessfamily.Helpers.FitnessApplication;
import com.alsavio.fitnessfamily.Managers.DataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests. Robolectric keeps static fields from one test to the next, so the
 * app's singletons and the stand-ins' records are cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSandbox {

    private static final String[] SINGLETONS = {
            "com.alsavio.fitnessfamily.Managers.DataManager",
            "com.alsavio.fitnessfamily.Managers.AppearanceManager",
            "com.alsavio.fitnessfamily.Managers.FitnessAnalyticsManager",
            "com.alsavio.fitnessfamily.Managers.gpsmanager.GPSManager",
            "com.alsavio.fitnessfamily.Managers.permissions.PermissionsManager",
            "com.alsavio.fitnessfamily.Views.AppProgressDialog",
            "com.nortedex.usermanager.model.usermanager.LocalF22User",
            "com.nortedex.configurationfetcher.ConfigurationFetcher",
            "com.nortedex.inappslib.IAManager",
            "com.nortedex.rateusmanager.RateUsManager",
            "com.nortedex.analyticsmanager.AnalyticsManager",
            "com.nortedex.analyticsmanager.RateUsAnalyticsManager",
            "com.nortedex.analyticsservice.AnalyticsService",
            "com.nortedex.store.Store",
            "com.google.android.gms.wearable.Wearable",
            "com.facebook.share.widget.ShareDialog",
            "com.twitter.sdk.android.tweetcomposer.TweetComposer",
            "com.uservoice.uservoicesdk.UserVoice",
            "moreapps.clearskyapps.com.moreapps.MoreAppsManager",
    };

    @After
    public void clearStatics() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) || field.getType().isPrimitive()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                if (!Modifier.isFinal(modifiers)) {
                    field.set(null, null);
                } else if (value instanceof Collection && !field.getName().equals(field.getName().toUpperCase())) {
                    ((Collection) value).clear();
                } else if (value instanceof Map) {
                    ((Map) value).clear();
                }
            }
        }
    }

    /**
     * Writes the user's history.json (the entries given as JSON objects) and has DataManager read
     * it again.
     */
    protected static void writeHistory(String... entries) throws Exception {
        File file = new File(FitnessApplication.getContext().getFilesDir(), "history.json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("[" + String.join(",", entries) + "]").getBytes("UTF-8"));
        }
        DataManager.sharedInstance().initialLoadWithDelegate(() -> { });
    }

    /**
     * A history entry of this app's workout, done at the given time, with route points given as
     * latitude, longitude pairs.
     */
    protected static String entry(String historyID, int workoutID, long completionDate, double km, double... route) {
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < route.length; i += 2) {
            points.append(i == 0 ? "" : ",").append(String.format(java.util.Locale.US,
                    "{\"latitude\":%s,\"longitude\":%s,\"accuracy\":5,\"time\":%d}", route[i], route[i + 1], completionDate + i));
        }
        return String.format(java.util.Locale.US, "{\"historyID\":\"%s\",\"workoutID\":%d,\"ownerAppId\":\"GreatAbsPro\",\"completionDate\":%d,"
                + "\"distanceRunInKilometers\":%s,\"kilocaloriesBurnedDuringWorkout\":0,\"runLocationPoints\":[%s]}", historyID, workoutID, completionDate, km, points);
    }

    /** Runs the main looper for the given time of its clock. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background threads post to the main looper, then runs it, until the activity starts another. */
    protected static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(50);
            idle(0);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Builds and shows the activity an intent names, as the system would. */
    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle(0);
        return activity;
    }
}
