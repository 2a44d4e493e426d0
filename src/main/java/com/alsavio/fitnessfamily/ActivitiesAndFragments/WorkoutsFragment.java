/*
 * Lists the workouts of the current level, in plan order, as rows titled by week and day with the
 * badge name as detail. Each row opens WorkoutActivity with that workout's id, and completed
 * workouts show the row's action marker. A CertificateView is added after the last row.
 */
package com.alsavio.fitnessfamily.ActivitiesAndFragments;

import android.content.Intent;
import android.view.View;

import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.R;
import com.alsavio.fitnessfamily.Views.CertificateView;

/**
 * The current level's workouts, done ones marked; a tap opens the workout. The certificate is the
 * finish line after the last one.
 */
public class WorkoutsFragment extends BaseListFragment {

    @Override
    protected void fillList() {
        DataManager dataManager = DataManager.sharedInstance();
        // currentLevelID indexes levelsArray directly, so it must be a valid index for the current
        // plan.
        for (final WorkoutInfo workout : dataManager.currentWorkoutPlan.levelsArray.get(dataManager.appSettings.currentLevelID).workoutsArray) {
            String title = getString(R.string.main_workout_title, workout.weekNumber.intValue(), workout.dayNumber.intValue());
            View row = addRow(title, workout.badgeName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WorkoutActivity.class);
                    // The id goes as an int because WorkoutActivity reads it with getIntExtra.
                    intent.putExtra("extraKeyWorkoutActivity", workout.workoutID.intValue());
                    startActivity(intent);
                }
            });
            // The row's action view doubles as the done marker and is shown only for completed
            // workouts.
            if (dataManager.isCompletedByWorkoutID(workout.workoutID)) {
                FitnessUtils.findView(row, R.id.item_row_action).setVisibility(View.VISIBLE);
            }
        }
        listContainer.addView(CertificateView.get(getActivity()));
    }
}
