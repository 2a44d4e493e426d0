/*
 * Runs one workout screen. onCreate looks up the workout by the id in the intent extra, starts the
 * workout service for this build type, lists the workout's activities with their amounts, and on
 * first creation shows the motivation popup. onFinishWorkoutClick stops that same service and
 * saves a history entry, with the run's route and distance in run builds. It then opens
 * EndWorkoutActivity with the new history id and finishes this screen. The workout field and the
 * service intent are shared between the two methods.
 */
package com.alsavio.fitnessfamily.ActivitiesAndFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavio.fitnessfamily.BuildConfig;
import com.alsavio.fitnessfamily.DataModel.ActivityData;
import com.alsavio.fitnessfamily.DataModel.HistoryData;
import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.Managers.FitnessAnalyticsManager;
import com.alsavio.fitnessfamily.Managers.RunningManager;
import com.alsavio.fitnessfamily.Managers.StrengthTrainingManager;
import com.alsavio.fitnessfamily.Managers.gpsmanager.GPSManager;
import com.alsavio.fitnessfamily.Managers.gpsmanager.RunningActivityLocation;
import com.alsavio.fitnessfamily.R;

import java.util.ArrayList;

/**
 * One workout in progress (int extra "extraKeyWorkoutActivity" = its workout id). Its workout
 * service runs while the screen is open; finishing saves the history entry and opens
 * EndWorkoutActivity with it.
 */
public class WorkoutActivity extends BaseActivity {

    private WorkoutInfo workout;
    private Intent workoutServiceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout);

        // -1 when the extra is missing.
        int workoutID = getIntent().getIntExtra("extraKeyWorkoutActivity", -1);
        workout = DataManager.sharedInstance().getWorkoutByID(workoutID);

        // The build's IS_RUN flag picks the running or the strength service. The intent is kept in
        // a field so that stopService later targets the same service class.
        workoutServiceIntent = new Intent(this, BuildConfig.IS_RUN ? RunningManager.class : StrengthTrainingManager.class);
        // The service gets the workout id under the same extra key.
        workoutServiceIntent.putExtra("extraKeyWorkoutActivity", workoutID);
        // Runs on every onCreate, re-creation included; a service already running only receives
        // the start again and is not created twice.
        startService(workoutServiceIntent);

        TextView tvTitle = FitnessUtils.findView(this, R.id.tv_workout_title);
        tvTitle.setText(getString(R.string.main_workout_title, workout.weekNumber.intValue(), workout.dayNumber.intValue()));
        LinearLayout activitiesContainer = FitnessUtils.findView(this, R.id.workout_activities_container);
        for (final ActivityData activity : workout.activitiesArray) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_row, activitiesContainer, false);
            ((TextView) FitnessUtils.findView(row, R.id.item_row_title)).setText(FitnessUtils.getStringForActivityType(activity.activityType));
            // Time-based activities show their value as seconds, others as reps.
            int amountFormat = DataManager.sharedInstance().isTimeBasedActivity(activity) ? R.string.main_amount_seconds : R.string.main_amount_reps;
            ((TextView) FitnessUtils.findView(row, R.id.item_row_detail)).setText(getString(amountFormat, activity.value.intValue()));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an activity row opens the how-to dialog for that activity within
                    // this workout.
                    FitnessUtils.getHowToDialog(WorkoutActivity.this, workout, activity).show();
                }
            });
            activitiesContainer.addView(row);
        }

        // The popup appears only on first creation, not after a re-creation restores the screen.
        if (savedInstanceState == null) {
            FitnessUtils.getMotivationPopup(this, workout).show();
        }
    }

    @SuppressWarnings("UnusedParameters")
    public void onFinishWorkoutClick(View v) {
        // The pending entry is read before the service is stopped.
        HistoryData pendingHistory = DataManager.sharedInstance().getPendingHistory();
        // Tracked while the service still holds this workout as the active one.
        if (pendingHistory != null && pendingHistory.workoutID.intValue() == workout.workoutID.intValue()) {
            FitnessAnalyticsManager.sharedInstance().trackEndWorkoutEvent();
        }
        stopService(workoutServiceIntent);

        ArrayList<RunningActivityLocation> runLocations = new ArrayList<>();
        double distanceRunInKilometers = 0;
        if (BuildConfig.IS_RUN) {
            // A copy, since the end screen clears GPSManager's list.
            runLocations.addAll(GPSManager.sharedInstance().getRunningActivityLocationArray());
            // The distance is computed from the copied list.
            distanceRunInKilometers = GPSManager.sharedInstance().kilometersRunWithLocationPoints(runLocations);
        }
        // Non-run builds save an empty route and 0 km.
        HistoryData historyData = DataManager.sharedInstance().addHistoryForWorkout(workout, runLocations, distanceRunInKilometers);

        Intent intent = new Intent(this, EndWorkoutActivity.class);
        // The same key now carries the new history id instead of a workout id.
        intent.putExtra("extraKeyWorkoutActivity", historyData.historyID);
        startActivity(intent);
        // Finished so Back from the end screen does not return to a completed workout.
        finish();
    }
}
