package com.alsavio.fitnessfamily.Managers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;

/**
 * A workout service: while it runs, the id of its workout (intent extra
 * "extraKeyWorkoutActivity") is kept as the active workout in the preferences.
 */
public class BaseManager extends Service {
    private static final String KEY_ACTIVE_WORKOUT_ID = "active_workout_id";
    private static final String EXTRA_KEY_WORKOUT_ID = "extraKeyWorkoutActivity";

    /**
     * The id of the workout in progress, -1 when none.
     */
    public static int getActiveWorkoutID() {
        return FitnessUtils.getSharedPreferences().getInt(KEY_ACTIVE_WORKOUT_ID, -1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a service restarted by the system gets no intent and keeps the stored id
        if (intent != null) {
            FitnessUtils.writeToPreference(KEY_ACTIVE_WORKOUT_ID, intent.getIntExtra(EXTRA_KEY_WORKOUT_ID, -1));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        FitnessUtils.writeToPreference(KEY_ACTIVE_WORKOUT_ID, -1);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
