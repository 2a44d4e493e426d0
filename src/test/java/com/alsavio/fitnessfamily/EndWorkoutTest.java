/*
 * Drives EndWorkoutActivity under Robolectric from a history written by AppSandbox.writeHistory,
 * opening the activity with a history id in the "extraKeyWorkoutActivity" extra. The tests cover
 * the summary texts and their highlighted values, when the done button is enabled relative to the
 * badge and rate-us dialogs, the share panel's email, Twitter and Facebook outputs, and the route
 * map with its row of cells. Timing is checked by advancing the main looper with idle, so the
 * assertions depend on the delays the activity schedules. Side effects are read from what the
 * harness records: broadcasts, started activities, the latest dialog, watch messages and the last
 * tweet.
 */
package com.alsavio.fitnessfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavio.fitnessfamily.ActivitiesAndFragments.EndWorkoutActivity;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.gpsmanager.GPSManager;
import com.alsavio.fitnessfamily.Views.BadgeView;
import com.alsavio.fitnessfamily.Views.BadgeViewDialog;
import com.alsavio.fitnessfamily.Views.FitnessRateUsDialog;
import com.alsavio.fitnessfamily.Views.MapShareDialog;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class EndWorkoutTest extends AppSandbox {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance, so all entries written in one test share the same reference
     * time.
     */
    private final long now = System.currentTimeMillis();

    private EndWorkoutActivity open(String historyID) {
        return start(EndWorkoutActivity.class, new Intent(app, EndWorkoutActivity.class).putExtra("extraKeyWorkoutActivity", historyID));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Checks the text, then checks that its first foreground colour span runs from valueStart to
     * the end. For example, in "TOTAL  41" with valueStart 7, the span covers exactly "41".
     */
    private static void assertHighlightedFrom(TextView view, String expected, int valueStart) {
        assertEquals(expected, view.getText().toString());
        Spanned spanned = (Spanned) view.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, expected.length(), ForegroundColorSpan.class);
        assertEquals(valueStart, spanned.getSpanStart(spans[0]));
        assertEquals(expected.length(), spanned.getSpanEnd(spans[0]));
    }

    /**
     * Scans every broadcast the application has sent for the "filter70029" action; the tests
     * expect it after done or back is used.
     */
    private boolean broadcastSent() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("filter70029".equals(intent.getAction())) return true;
        }
        return false;
    }

    @Test
    public void summaryOfTheLevelsLastWorkoutShowsItsLinesProgressAndBadgeThenDone() throws Exception {
        // The two entries are 86400000 ms (one day) apart; opening "h4" should show the
        // Beginner-complete title and the progress line "2/4".
        writeHistory(entry("h1", 1, now - 86400000L, 0), entry("h4", 4, now, 0));
        // A location added before opening must be gone after done is tapped, as checked further
        // down.
        GPSManager.sharedInstance().addLocation(new Location("gps"));
        EndWorkoutActivity end = open("h4");
        assertEquals("BEGINNER COMPLETE!", text(end.findViewById(R.id.tv_end_workout_activity_title)));
        assertEquals("You finished the Beginner level. Intermediate is waiting for you.", text(end.findViewById(R.id.tv_end_workout_activity_sub_title)));
        assertHighlightedFrom((TextView) end.findViewById(R.id.tv_end_workout_great_reps), "TOTAL  41", 7);
        assertHighlightedFrom((TextView) end.findViewById(R.id.tv_end_workout_great_progress), "PROGRESS  2/4", 10);
        BadgeView badge = end.findViewById(R.id.end_activity_workout_badgeView);
        assertTrue(text(badge.getChildAt(1)).startsWith("AB ROOKIE"));

        View done = end.findViewById(R.id.tv_end_workout_activity_done);
        // Done starts disabled and is expected to be enabled after 500 ms of looper time, the same
        // delay after which the badge dialog shows.
        assertFalse(done.isEnabled());
        idle(500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BadgeViewDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(done.isEnabled());

        // the watch gets this screen's data only in the Run5K app, even when it asks
        Wearable.deliverMessage(new MessageEvent("/end-workout-activity", null));
        assertTrue(Wearable.sentData.isEmpty());
        done.performClick();
        // The done tap sends a watch message whose first path is "done-tap".
        assertEquals("done-tap", Wearable.sentMessages.get(0).getPath());
        assertTrue(GPSManager.sharedInstance().getRunningActivityLocationArray().isEmpty());
        assertTrue(broadcastSent());
        assertTrue(end.isFinishing());
    }

    @Test
    public void withoutBadgeDoneIsFreedAfterHalfASecondAndADueRateUsPrecedesTheBadge() throws Exception {
        // Both entries are dated now; "h1" opens with no badge, while "h2" later brings a badge
        // dialog.
        writeHistory(entry("h1", 1, now, 0), entry("h2", 2, now, 0));
        EndWorkoutActivity plain = open("h1");
        // The title and subtitle are picked from lists, so the test only checks that each comes
        // from its list.
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.end_workout_completion_title)).contains(text(plain.findViewById(R.id.tv_end_workout_activity_title))));
        assertTrue(Arrays.asList(FitnessUtils.getCompletionLines("GreatAbsPro")).contains(text(plain.findViewById(R.id.tv_end_workout_activity_sub_title))));
        View done = plain.findViewById(R.id.tv_end_workout_activity_done);
        assertFalse(done.isEnabled());
        idle(500);
        assertTrue(done.isEnabled());
        // A workout without a badge shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        // Back behaves like done here: it sends the broadcast and finishes the activity.
        plain.onBackPressed();
        assertTrue(broadcastSent());
        assertTrue(plain.isFinishing());

        // Writes the rate-us cycle counter so that the prompt is due on the next screen opened.
        FitnessUtils.writeToPreference("rate_us_manager.cycles_since_last_popup", 100);
        EndWorkoutActivity badged = open("h2");
        done = badged.findViewById(R.id.tv_end_workout_activity_done);
        idle(1500);
        Dialog rateUs = ShadowDialog.getLatestDialog();
        assertTrue(rateUs instanceof FitnessRateUsDialog);
        // the window holds the whole prompt, and its row the last smile at its full size
        View panel = rateUs.findViewById(R.id.rate_us_bg);
        ImageView happy = rateUs.findViewById(R.id.ib_rate_us_smiles_positive_rate);
        Rect visible = new Rect();
        // getGlobalVisibleRect clips to the window, so a visible width equal to the panel's full
        // width means the panel is not cut off.
        panel.getGlobalVisibleRect(visible);
        assertEquals(panel.getWidth(), visible.width());
        happy.getGlobalVisibleRect(visible);
        // The smile's visible width must equal its drawable's width plus its left and right
        // padding, so it is neither shrunk nor clipped.
        assertEquals(happy.getDrawable().getIntrinsicWidth() + happy.getPaddingLeft() + happy.getPaddingRight(), visible.width());
        assertFalse(done.isEnabled());
        // Dismissing the rate-us prompt should bring the badge dialog within 300 ms and enable
        // done, so the badge waits behind the prompt.
        rateUs.dismiss();
        idle(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BadgeViewDialog);
        assertTrue(done.isEnabled());
    }

    @Test
    public void shareFliesOutTheButtonsThenSharesByEmailTwitterAndFacebook() throws Exception {
        writeHistory(entry("h1", 1, now, 0), entry("h2", 2, now, 0));
        // Granted so the activity can write its share picture files.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EndWorkoutActivity withoutFacebook = open("h1");
        withoutFacebook.findViewById(R.id.ib_end_workout_great_share).performClick();
        // Without the Facebook package installed, its button stays gone even after the share panel
        // opens.
        assertEquals(View.GONE, withoutFacebook.findViewById(R.id.ib_end_workout_activity_share_to_facebook).getVisibility());
        // a workout without a badge tweets the app's own share picture
        withoutFacebook.findViewById(R.id.ib_end_workout_activity_share_to_twitter).performClick();
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(TweetComposer.lastTweetImage)));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing a package named com.facebook.katana is what makes the Facebook button visible
        // on the next screen opened.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        EndWorkoutActivity end = open("h2");
        View email = end.findViewById(R.id.ib_end_workout_activity_share_to_email);
        // The email button stays invisible until the share button is tapped.
        assertEquals(View.INVISIBLE, email.getVisibility());
        end.findViewById(R.id.ib_end_workout_great_share).performClick();
        assertEquals(View.VISIBLE, end.findViewById(R.id.ib_end_workout_activity_share_to_facebook).getVisibility());
        assertEquals(View.VISIBLE, email.getVisibility());

        email.performClick();
        // Email goes out as a chooser that wraps an ACTION_SENDTO intent.
        Intent chooser = shadowOf(end).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(app.getString(R.string.im_on_my_way_to_a_great_body), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Spanned body = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
        // The body must name the workout and carry a link span, and the attached stream must point
        // at a non-empty file.
        assertTrue(body.toString(), body.toString().contains("W1D2") && body.toString().contains("Core Starter"));
        assertEquals("https://acme-links.example/R?AJC", body.getSpans(0, body.length(), URLSpan.class)[0].getURL());
        assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        end.findViewById(R.id.ib_end_workout_activity_share_to_twitter).performClick();
        // Each share channel is checked against its own link string.
        assertTrue(TweetComposer.lastTweetText, TweetComposer.lastTweetText.contains("W1D2") && TweetComposer.lastTweetText.contains("https://acme-links.example/R?AJB"));
        assertTrue(new File(TweetComposer.lastTweetImage.getPath()).length() > 0);

        end.findViewById(R.id.ib_end_workout_activity_share_to_facebook).performClick();
        // Facebook content is read as an Open Graph story whose "workout" object holds the url,
        // the description and a photo.
        Map<String, Object> story = ((ShareOpenGraphContent) ShareDialog.lastShownContent).action.objects.get("workout").properties;
        assertEquals("https://acme-links.example/R?AJA", story.get("og:url"));
        assertTrue(story.get("og:description").toString().contains("Core Starter"));
        assertTrue(story.get("og:image") instanceof SharePhoto);
    }

    @Test
    public void routeMapShowsTheRouteOpensAndSharesItsSnapshot() throws Exception {
        // Three points 0.005 degrees of latitude apart; the 0.01-degree span is about 1.11 km,
        // which matches the distance given.
        writeHistory(entry("run", 1, now, 1.11, 52.0, 4.0, 52.005, 4.0, 52.01, 4.0));
        EndWorkoutActivity end = open("run");
        assertEquals(View.VISIBLE, end.findViewById(R.id.end_activity_workout_map_container).getVisibility());
        GoogleMap map = ((SupportMapFragment) end.getSupportFragmentManager().findFragmentById(R.id.end_activity_workout_map)).getMap();
        assertFalse(map.polylines.isEmpty());
        // Markers are "Start" at the first point and "Finish" at the last.
        assertEquals("Start", map.markers.get(0).getTitle());
        assertEquals(52.0, map.markers.get(0).getPosition().latitude, 1e-9);
        assertEquals("Finish", map.markers.get(1).getTitle());
        assertEquals(52.01, map.markers.get(1).getPosition().latitude, 1e-9);
        ViewGroup cells = end.findViewById(R.id.end_workout_data_collection);
        // When a route is shown, the cell row takes the map's data background colour.
        assertEquals(ContextCompat.getColor(app, R.color.map_data_background), ((ColorDrawable) cells.getBackground()).getColor());

        View openMap = end.findViewById(R.id.iv_end_workout_open_map);
        View closeMap = end.findViewById(R.id.iv_end_workout_close_map);
        openMap.performClick();
        // 1100 ms lets the opening transition finish; an open map adds a fourth cell, and tapping
        // it brings up the map share dialog.
        idle(1100);
        assertEquals(View.VISIBLE, closeMap.getVisibility());
        assertEquals(View.GONE, openMap.getVisibility());
        assertEquals(4, cells.getChildCount());
        cells.getChildAt(3).performClick();
        idle(100);
        Dialog shareDialog = ShadowDialog.getLatestDialog();
        assertTrue(shareDialog instanceof MapShareDialog);
        assertTrue(shareDialog.isShowing());

        shareDialog.dismiss();
        closeMap.performClick();
        idle(1100);
        assertEquals(View.VISIBLE, openMap.getVisibility());
        // Closing the map removes the extra cell, leaving three.
        assertEquals(3, cells.getChildCount());

        // every point of low accuracy: the screen opens with no route drawn, and none to open
        writeHistory(entry("run", 1, now, 1.11, 52.0, 4.0, 52.005, 4.0, 52.01, 4.0).replace("\"accuracy\":5", "\"accuracy\":80"));
        end = open("run");
        map = ((SupportMapFragment) end.getSupportFragmentManager().findFragmentById(R.id.end_activity_workout_map)).getMap();
        // With every point dropped, no markers are drawn and the open-map button is gone.
        assertTrue(map.markers.isEmpty());
        assertEquals(View.GONE, end.findViewById(R.id.iv_end_workout_open_map).getVisibility());
    }

    @Test
    public void routeUnderTenMetresOrOfOnePointShowsTheProgressInstead() throws Exception {
        // "short" spans 0.00004 degrees of latitude, about 4.4 m, which is under ten metres, and
        // "single" has one point. Both fall back to the two-child progress view, whose first label
        // is "W1D1".
        writeHistory(entry("short", 1, now, 0.005, 52.0, 4.0, 52.00004, 4.0), entry("single", 1, now, 0.5, 52.0, 4.0));
        for (String historyID : new String[]{"short", "single"}) {
            EndWorkoutActivity end = open(historyID);
            assertEquals(View.GONE, end.findViewById(R.id.end_activity_workout_map_container).getVisibility());
            assertEquals(View.GONE, end.findViewById(R.id.iv_end_workout_open_map).getVisibility());
            // With no map shown, the cell row gets no background.
            assertNull(end.findViewById(R.id.end_workout_data_collection).getBackground());
            ViewGroup progress = end.findViewById(R.id.great_end_workout_detailsview);
            assertEquals(2, progress.getChildCount());
            assertEquals("W1D1", text(((ViewGroup) progress.getChildAt(0)).getChildAt(0)));
        }
    }
}
