/*
 * Follows one workout from the main list to its summary. Tapping the list's second row opens
 * WorkoutActivity for workout 2, which shows a motivation dialog and starts
 * StrengthTrainingManager. The test creates and starts that service itself from the recorded
 * intent, checks the active workout ID, opens an exercise's how-to dialog, and then taps the
 * screen's last view to end the workout. Ending must log an analytics event, stop the service,
 * append the workout to history.json, and start EndWorkoutActivity with the new entry's ID while
 * WorkoutActivity finishes.
 */
package com.alsavio.fitnessfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavio.fitnessfamily.ActivitiesAndFragments.EndWorkoutActivity;
import com.alsavio.fitnessfamily.ActivitiesAndFragments.MainActivity;
import com.alsavio.fitnessfamily.ActivitiesAndFragments.WorkoutActivity;
import com.alsavio.fitnessfamily.Managers.BaseManager;
import com.alsavio.fitnessfamily.Managers.StrengthTrainingManager;
import com.alsavio.fitnessfamily.Views.DialogHowTo;
import com.alsavio.fitnessfamily.Views.DialogMotivate;
import com.nortedex.analyticsservice.AnalyticsService;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

public class WorkoutFlowTest extends AppSandbox {

    /**
     * Reads a dialog's TextView by id; it takes a Dialog, where ScreensTest.text takes a View.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void workoutFromTheListIsDoneSavedTrackedAndSummarised() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ViewGroup list = main.findViewById(R.id.fragment_list_container);
        // Row index 1 leads to workout ID 2, which is carried in the extra named
        // extraKeyWorkoutActivity.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("extraKeyWorkoutActivity", -1));

        WorkoutActivity workout = start(WorkoutActivity.class, opened);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogMotivate);
        assertEquals("W1D2", text(ShadowDialog.getLatestDialog(), R.id.tv_general_dialog_title));
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(StrengthTrainingManager.class.getName(), serviceIntent.getComponent().getClassName());
        // Robolectric only records startService calls, so the test creates and starts the service
        // from the recorded intent before checking the active workout ID.
        ServiceController<StrengthTrainingManager> service = Robolectric.buildService(StrengthTrainingManager.class, serviceIntent).create().startCommand(0, 1);
        assertEquals(2, BaseManager.getActiveWorkoutID());

        ViewGroup activities = workout.findViewById(R.id.workout_activities_container);
        assertEquals(3, activities.getChildCount());
        assertEquals("Crunches", ((TextView) activities.getChildAt(0).findViewById(R.id.item_row_title)).getText().toString());
        activities.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogHowTo);
        // The how-to message is the rep count, a blank line, then the exercise's how-to string;
        // for Crunches that means 12 reps.
        assertEquals("12 reps\n\n" + app.getString(R.string.how_to_crunches), text(ShadowDialog.getLatestDialog(), R.id.tv_general_dialog_message));

        ViewGroup root = (ViewGroup) ((ViewGroup) workout.findViewById(android.R.id.content)).getChildAt(0);
        // The end control is reached as the last child of the layout root, not by id.
        root.getChildAt(root.getChildCount() - 1).performClick();
        // Only the newest analytics event is checked.
        AnalyticsService.Event event = AnalyticsService.events.get(AnalyticsService.events.size() - 1);
        assertEquals("End Workout", event.name);
        assertEquals(2, event.properties.getInt("Workout_ID_actual"));
        assertEquals(StrengthTrainingManager.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The stop is only recorded, so the test destroys the service itself; the active ID is
        // expected back at -1 after that.
        service.destroy();
        assertEquals(-1, BaseManager.getActiveWorkoutID());

        // history.json is a JSON array read as UTF-8, and the workout just ended is its last
        // element.
        JSONArray history = new JSONArray(new String(Files.readAllBytes(new File(app.getFilesDir(), "history.json").toPath()), "UTF-8"));
        JSONObject saved = history.getJSONObject(history.length() - 1);
        assertEquals(2, saved.getInt("workoutID"));
        Intent summary = shadowOf(workout).getNextStartedActivity();
        assertEquals(EndWorkoutActivity.class.getName(), summary.getComponent().getClassName());
        // The summary receives the saved entry's historyID under the same extra key the workout
        // screen used for its workout ID.
        assertEquals(saved.getString("historyID"), summary.getStringExtra("extraKeyWorkoutActivity"));
        assertTrue(workout.isFinishing());
    }
}
