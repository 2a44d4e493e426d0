/*
 * Checks FitnessUtils's static helpers under Robolectric: time, date and unit formatting, resource
 * lookup by name, share texts built per owner app id, the email chooser, the choice between Google
 * Play links, preference writes, build-version comparison and raw resource paths. Where a helper's
 * choice depends on which handlers are installed, the test registers handlers through the shadow
 * package manager and reads the intent that was started.
 */
package com.alsavio.fitnessfamily;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FitnessUtilsTest extends AppSandbox {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void formatsTimesAndDatesAndConvertsUnits() {
        // 125.7 s shows as "2:05", so the fraction is dropped; 3725 s gives "62:05", so minutes
        // are never folded into hours.
        assertEquals("2:05", FitnessUtils.formattedTimeLeftForTime(125.7));
        assertEquals("62:05", FitnessUtils.formattedTimeLeftForTime(3725));
        assertEquals("On Jun 20, 2013", FitnessUtils.getCompletionDateAsString(new GregorianCalendar(2013, Calendar.JUNE, 20).getTime()));
        // 5 km is about 3.107 miles and must equal 3.11 exactly, so the result is rounded to two
        // decimals.
        assertEquals(3.11, FitnessUtils.convertKiloToMiles(5), 0);
        // With the flag true, results snap to the nearest half: 3 kg is about 6.61 lb and gives
        // 6.5, and 25 lb is about 11.34 kg and gives 11.5. With the flag false, 10 kg gives the
        // raw 22.0462.
        assertEquals(6.5, FitnessUtils.calculateKgToLbs(3, true), 0);
        assertEquals(22.0462, FitnessUtils.calculateKgToLbs(10, false), 1e-9);
        assertEquals(11.5, FitnessUtils.calculateLbsToKg(25, true), 0);
        // 180 cm is about 70.87 in, which gives 5 ft and 10.87 in, rounded to 11. Going back, 5 ft
        // 11 in is about 180.34 cm, which snaps to 180.5.
        assertArrayEquals(new int[]{5, 11}, FitnessUtils.calculateCmToFoot(180));
        assertEquals(180.5, FitnessUtils.calculateFootToCm(5, 11, true), 0);
    }

    /**
     * Builds a minimal WorkoutInfo: workout 1, week 1, day 1, the badge "Speedy" and a single
     * activity of 10 crunches.
     */
    private static WorkoutInfo workout(String ownerAppId) {
        Map<String, Object> crunches = new HashMap<>();
        crunches.put("activityType", "crunches");
        crunches.put("value", 10);
        Map<String, Object> data = new HashMap<>();
        data.put("workoutID", 1);
        data.put("weekNumber", 1);
        data.put("dayNumber", 1);
        data.put("badgeName", "Speedy");
        data.put("workoutDescription", "20 minutes");
        data.put("activitiesArray", new ArrayList<>(Arrays.asList(crunches)));
        return new WorkoutInfo(data, ownerAppId, 0, "Beginner");
    }

    /**
     * Shares through the app info for the given bundle and returns the tweet text that
     * TweetComposer recorded.
     */
    private static String tweet(Activity activity, String bundle) {
        DataManager data = DataManager.sharedInstance();
        FitnessUtils.showTwitterShareWithAppInfo(activity, data.getFitnessClubAppInfoForBundle(bundle), workout(bundle), null, "G");
        return TweetComposer.lastTweetText;
    }

    @Test
    public void looksUpResourcesAndBuildsShareTextsByAppType() {
        assertEquals(R.raw.workout_plan, FitnessUtils.resourceIdForFileName("workout_plan"));
        // Unknown names give -1 and an empty string instead of throwing.
        assertEquals(-1, FitnessUtils.resourceIdForFileName("no_such_file"));
        // "Activity Type+crunches" resolves to the activity_type_crunches string resource.
        assertEquals(app.getString(R.string.activity_type_crunches), FitnessUtils.getStringFromResForName("Activity Type+crunches"));
        assertEquals("", FitnessUtils.getStringFromResForName("no_such_string"));

        // The link and hashtag tail that all three tweets end with.
        String link = "\nhttps://acme-links.example/R?AJG\n #Acme";
        assertEquals("https://acme-links.example/R?AJG", FitnessUtils.getCrossPlatformDownloadLink("G"));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The tweet wording depends on the owner app id; only the "Run5K" text has no leading
        // newline.
        assertEquals("\nI've just finished W1D1 and I'm on my way to complete the Great Abs app! I got the Speedy badge!" + link,
                tweet(activity, "GreatAbsPro"));
        assertEquals("I'm on my way to 5K! I exercised 20 minutes and got the Speedy badge!" + link, tweet(activity, "Run5K"));
        assertEquals("\nI'm on my way to 200 sit ups! I just did 10 sit ups. I got the Speedy badge!" + link, tweet(activity, "SitupsPro"));
    }

    @Test
    public void buildsEmailIntentOpensGooglePlayAndKeepsPreferences() {
        Uri image = Uri.parse("file:///sdcard/.fitness22/share.png");
        // The HTML body must reach the intent as plain text, so "Hi <b>there</b>" becomes "Hi
        // there".
        Intent chooser = FitnessUtils.getEmailIntent(null, "Subject", "Hi <b>there</b>", "cc@example.com", image);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals("Subject", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hi there", email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        assertEquals("cc@example.com", email.getStringExtra(Intent.EXTRA_CC));
        assertEquals(image, email.getParcelableExtra(Intent.EXTRA_STREAM));

        // only a browser: the https page; with a store app: market:
        shadowOf(app).checkActivities(true);
        // The referrer carries the source app id and the campaign, URL-encoded.
        String referral = "details?id=com.alsavio.fitnessfamily.Run5K&referrer=utm_source%3DGreatAbsPro%26utm_campaign%3Dmenu";
        for (String scheme : new String[]{"https", "market"}) {
            ComponentName handler = new ComponentName("handler." + scheme, "Handler");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
            FitnessUtils.openGooglePlayForApp(app, "com.alsavio.fitnessfamily.Run5K", "menu", "GreatAbsPro");
            String expected = scheme.equals("https") ? "https://play.google.com/store/apps/" + referral : "market://" + referral;
            assertEquals(expected, shadowOf(app).getNextStartedActivity().getDataString());
        }

        FitnessUtils.writeToPreference("text", "value");
        FitnessUtils.writeToPreference("number", 7);
        FitnessUtils.writeToPreference("flag", true);
        FitnessUtils.writeToPreference("time", 1765000000000L);
        // The writes land in the "MyPreferences" file opened in mode 0, one value of each type.
        SharedPreferences prefs = app.getSharedPreferences("MyPreferences", 0);
        assertEquals("value", prefs.getString("text", null));
        assertEquals(7, prefs.getInt("number", 0));
        assertTrue(prefs.getBoolean("flag", false));
        assertEquals(1765000000000L, prefs.getLong("time", 0));
    }

    @Test
    public void comparesBuildVersionsPartByPart() {
        // Versions compare part by part: with equal leading parts the longer version is greater,
        // and equal versions are not greater.
        assertTrue(FitnessUtils.isBuildVersionAGreaterThanB("1.2", "1.1"));
        assertFalse(FitnessUtils.isBuildVersionAGreaterThanB("1.1", "1.2"));
        assertFalse(FitnessUtils.isBuildVersionAGreaterThanB("1.2", "1.2"));
        assertTrue(FitnessUtils.isBuildVersionAGreaterThanB("1.2.1", "1.2"));
        assertFalse(FitnessUtils.isBuildVersionAGreaterThanB("1.2", "1.2.1"));
        assertTrue(FitnessUtils.isBuildVersionAGreaterThanB("2.0", "1.9"));
    }

    @Test
    public void rawPathNamesTheAppsOwnPackage() {
        // The path is built from the app's package name plus raw/<name>, and an unknown name gives
        // null.
        assertEquals("android.resource://com.alsavio.fitnessfamily.GreatAbsPro/raw/workout_plan", FitnessUtils.rawPathForFileName("workout_plan"));
        assertNull(FitnessUtils.rawPathForFileName("no_such_file"));
    }
}
