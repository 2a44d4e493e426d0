package com.alsavio.fitnessfamily.ActivitiesAndFragments;

import android.os.Bundle;
import android.view.View;

import com.alsavio.fitnessfamily.R;

/**
 * Shown on top of the resumed WorkoutActivity when the app opens while a workout is still
 * running; its button returns to the workout.
 */
public class WorkoutResumingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_resuming);
    }

    @SuppressWarnings("UnusedParameters")
    public void onReturnToWorkoutClick(View v) {
        finish();
    }
}
