/*
 * Robolectric tests of the app's screens. These cover route details and sharing in
 * MapDetailsActivity, the choice of distance unit, the profile counters and the screens its cells
 * open, the camera permission flow for the profile picture, history rows, and FitnessUtils' dialog
 * helpers. run builds a history entry with three GPS points and a chosen calorie value. openMenu
 * starts MainActivity and clicks a drawer item. popup flattens the general dialog into one
 * pipe-separated string, and shown returns the fragment in the main content frame.
 */
package com.alsavio.fitnessfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavio.fitnessfamily.ActivitiesAndFragments.FitnessClubProfileFragment;
import com.alsavio.fitnessfamily.ActivitiesAndFragments.HistoryFragment;
import com.alsavio.fitnessfamily.ActivitiesAndFragments.MainActivity;
import com.alsavio.fitnessfamily.ActivitiesAndFragments.MapDetailsActivity;
import com.alsavio.fitnessfamily.ActivitiesAndFragments.WinsFragment;
import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.Views.MapShareDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppSandbox {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long DAY = 86400000L;
    /**
     * One fixed instant in the default time zone, so the day grouping of entries does not depend
     * on when the tests run.
     */
    static final long T = new GregorianCalendar(2025, 11, 6, 12, 0).getTimeInMillis();

    static String run(double km, String kcal) {
        // The replace swaps the "Workout":0 text in entry's JSON for the calorie value. If entry's
        // JSON changes, the replace silently does nothing.
        return entry("run", 1, T, km, 52.1, 4.3, 52.11, 4.31, 52.12, 4.32).replace("Workout\":0", "Workout\":" + kcal);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static MainActivity openMenu(int position) {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ListView) main.findViewById(R.id.main_menu_drawer)).performItemClick(null, position, position);
        idle(500);
        return main;
    }

    /** The latest popup's title, message and button, and whether it offers cancel. */
    static String popup() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Produces "title|message|button", with "|cancel" added when the cancel view is visible.
        // The motivation test splits on "|", so a message containing a pipe would break that
        // split.
        return ((TextView) d.findViewById(R.id.tv_general_dialog_title)).getText() + "|" + ((TextView) d.findViewById(R.id.tv_general_dialog_message)).getText() + "|"
                + ((TextView) d.findViewById(R.id.tv_general_dialog_button)).getText() + (d.findViewById(R.id.tv_general_dialog_cancel).getVisibility() == View.VISIBLE ? "|cancel" : "");
    }

    static Object shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    private static MapDetailsActivity details(String expectedKm, String unit, String calories) {
        // The only extra is the history id "run", so the shown values come from whichever "run"
        // entry was last written.
        MapDetailsActivity details = start(MapDetailsActivity.class, new Intent().putExtra(MapDetailsActivity.KEY_HISTORY_DATA_ID, "run"));
        View root = details.getWindow().getDecorView();
        assertEquals(expectedKm, text(root, R.id.map_details_distance_count));
        assertEquals(unit, text(root, R.id.map_details_distance_unit));
        // Calories are shown rounded, so 123.6 shows as "124", while 0.4 and 0 both show as "--".
        assertEquals(calories, text(root, R.id.map_details_calories_count));
        return details;
    }

    @Test
    public void routeDetailsShowTheRunAndShareItsSnapshot() throws Exception {
        FitnessUtils.writeToPreference("is_distance_unit_metric", true);
        writeHistory(run(2.5, "123.6"));
        MapDetailsActivity details = details("2.5", "km", "124");
        View root = details.getWindow().getDecorView();
        assertEquals("0:20", text(root, R.id.map_details_time_count));
        GoogleMap map = ((SupportMapFragment) details.getSupportFragmentManager().findFragmentById(R.id.map_fragment_google_map)).getMap();
        // The last polyline holds the three points of the run. The two markers sit on its first
        // and last points.
        assertEquals(3, map.polylines.get(map.polylines.size() - 1).getPoints().size());
        LatLng start = map.markers.get(0).getPosition(), finish = map.markers.get(1).getPosition();
        assertEquals(Arrays.asList(52.1, 4.3, 52.12, 4.32), Arrays.asList(start.latitude, start.longitude, finish.latitude, finish.longitude));

        idle(100);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        root.findViewById(R.id.map_details_btn_share).performClick();
        idle(100);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof MapShareDialog && share.isShowing());
        // after Facebook the picture is still shown, and can be shared on
        share.findViewById(R.id.ib_map_share_dialog_facebook).performClick();
        // After the share dialog's facebook button is clicked, the bitmap in its image view is
        // still not recycled, so the picture can be shared again.
        assertFalse(((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_map_share_dialog_image)).getDrawable()).getBitmap().isRecycled());
        root.findViewById(R.id.map_fragment_back).performClick();
        assertTrue(details.isFinishing());

        // every point of low accuracy: the run's numbers show, with no route drawn or shared
        writeHistory(run(2.5, "123.6").replace("\"accuracy\":5", "\"accuracy\":80"));
        details = details("2.5", "km", "124");
        map = ((SupportMapFragment) details.getSupportFragmentManager().findFragmentById(R.id.map_fragment_google_map)).getMap();
        assertTrue(map.markers.isEmpty());
        idle(100);
        assertFalse(details.findViewById(R.id.map_details_btn_share).isEnabled());
    }

    @Test
    public void distanceIsInMilesBySettingOrUsDeviceAndNeverBelowOneHundredth() throws Exception {
        // The default Locale is global to the JVM, so it is restored in finally to keep it from
        // leaking into other tests.
        Locale deviceLocale = Locale.getDefault();
        try {
            FitnessUtils.writeToPreference("is_distance_unit_metric", false);
            Locale.setDefault(Locale.FRANCE);
            writeHistory(run(2.5, "0.4"));
            // An explicit false setting picks miles regardless of locale. 2.5 km × 0.621371 ≈
            // 1.553, which is shown as "1.55".
            details("1.55", "mi", "--");

            FitnessUtils.getPreferenceEditor().remove("is_distance_unit_metric").commit();
            writeHistory(run(2.5, "0"));
            // With the setting removed, the locale decides: France shows km and the US shows
            // miles.
            details("2.5", "km", "--");
            Locale.setDefault(Locale.US);
            details("1.55", "mi", "--");
        } finally {
            Locale.setDefault(deviceLocale);
        }
        // 0.001 km is about 0.00062 mi, which is raised to the 0.01 floor.
        assertEquals(0.01, FitnessUtils.convertKiloToMiles(0.001), 0);
    }

    private static View cell(MainActivity main, int position) {
        // The container's first child is the row of cells. position picks the cell within that
        // row.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.profile_collection_container)).getChildAt(0)).getChildAt(position);
    }

    @Test
    public void profileCountsWinsDaysAndAppsAndItsCellsOpenTheirScreens() throws Exception {
        PackageInfo otherApp = new PackageInfo();
        otherApp.packageName = "com.alsavio.fitnessfamily.GreatButtPro";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(otherApp);
        // The installed GreatButtPro package, and four entries spread over two days, produce "2"
        // in each of the three profile cells.
        writeHistory(entry("a", 2, T, 0), entry("b", 4, T + DAY, 0), entry("c", 1, T + DAY, 0), entry("d", 3, T + DAY, 0));
        MainActivity main = openMenu(1);
        assertTrue(shown(main) instanceof FitnessClubProfileFragment);
        for (int i = 0; i < 3; i++) {
            // Each cell opens a different screen: wins, history, and, for the third, the drawer on
            // the end side.
            assertEquals("2", text(cell(main, i), R.id.profile_collection_cell_value));
        }
        cell(main, 0).performClick();
        idle(500);
        assertTrue(shown(main) instanceof WinsFragment);
        main = openMenu(1);
        cell(main, 1).performClick();
        idle(500);
        assertTrue(shown(main) instanceof HistoryFragment);
        main = openMenu(1);
        cell(main, 2).performClick();
        // the drawer slides a step on each drawn frame
        Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Sixty 16 ms steps, about 960 ms in all, with a draw after each step so the drawer can
        // finish sliding.
        for (int i = 0; i < 60; i++) {
            idle(16);
            main.getWindow().getDecorView().draw(screen);
        }
        assertTrue(((DrawerLayout) main.findViewById(R.id.main_drawer_layout)).isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void profilePictureComesFromTheCameraOnceItIsAllowed() throws Exception {
        writeHistory();
        MainActivity main = openMenu(1);
        main.findViewById(R.id.profile_iv_picture).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(popup().startsWith(main.getString(R.string.permission_camera_denied_dialog_title) + "|"));
        // The permission request itself is recorded as an activity started for result. The null
        // that follows shows the camera was not launched after the denial.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.profile_iv_picture).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Returning an 8×8 bitmap in the "data" extra makes the profile write
        // profile_user_image.jpg to the files directory.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(new File(main.getFilesDir(), "profile_user_image.jpg").exists());
    }

    @Test
    public void historyListsNewestFirstAndOpensTheRouteOfARun() throws Exception {
        writeHistory(entry("plain", 3, T, 0), run(1.2, "0"));
        MainActivity main = openMenu(3);
        ViewGroup list = main.findViewById(R.id.fragment_list_container);
        // Row 1 is the plain entry, titled "W2D1". Clicking it starts nothing, since it has no
        // route.
        assertEquals("W2D1", text(list.getChildAt(1), R.id.item_row_title));
        list.getChildAt(1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Row 0 is the run, which opens MapDetailsActivity with the run's history id.
        list.getChildAt(0).performClick();
        Intent route = shadowOf(main).getNextStartedActivity();
        assertEquals(MapDetailsActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("run", route.getStringExtra(MapDetailsActivity.KEY_HISTORY_DATA_ID));
    }

    @Test
    public void smallDialogsShowTheirTextsAndButtons() throws Exception {
        writeHistory();
        MainActivity main = openMenu(0);
        // A one-element array lets the lambda record the tap, because it cannot assign to a local
        // variable.
        boolean[] tapped = {false};
        FitnessUtils.showPopup(main, "Title", "Message", "Go", (dialog, which) -> tapped[0] = true);
        assertEquals("Title|Message|Go|cancel", popup());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_general_dialog_button).performClick();
        assertTrue(tapped[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        FitnessUtils.showNoInternetAlert(main);
        assertEquals("No Internet Connection|" + main.getString(R.string.dialog_no_internet_description) + "|OK", popup());

        FitnessUtils.showProgressDialog(main);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // hideProgressDialog takes no dialog, so FitnessUtils keeps the dialog it showed; the show
        // call must come first.
        FitnessUtils.hideProgressDialog();
        assertFalse(progress.isShowing());

        WorkoutInfo workout = DataManager.sharedInstance().getWorkoutByID(1);
        FitnessUtils.getHowToDialog(main, workout, workout.activitiesArray.get(2)).show();
        // The third activity of workout 1 gives the plank title, its 20-second duration and the
        // plank text.
        assertEquals("Plank|20 seconds\n\n" + main.getString(R.string.how_to_plank) + "|OK", popup());
        FitnessUtils.getMotivationPopup(main, DataManager.sharedInstance().getWorkoutByID(3)).show();
        String[] motivation = popup().split("\\|");
        assertEquals("W2D1", motivation[0]);
        // The motivation message must be one of the motivation_lines strings.
        assertTrue(Arrays.asList(main.getResources().getStringArray(R.array.motivation_lines)).contains(motivation[1]));
    }
}
