package com.alsavio.fitnessfamily.Views;

import android.content.Context;

import com.alsavio.fitnessfamily.DataModel.ActivityData;
import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.R;

/**
 * How to do one activity of a workout: its name, its amount in this workout (seconds for a
 * time-based activity, else reps) and the instructions of string "how_to_<activityType>".
 */
public class DialogHowTo extends GeneralDialog {

    public DialogHowTo(Context context, WorkoutInfo workoutInfo, ActivityData activityData) {
        super(context);
        int amountResId = DataManager.sharedInstance().isTimeBasedActivity(activityData) ? R.string.dialog_how_to_seconds : R.string.dialog_how_to_reps;
        String amount = context.getString(amountResId, activityData.value.intValue());
        setTitleCustom(FitnessUtils.getStringForActivityType(activityData.activityType));
        setMessage(amount + "\n\n" + FitnessUtils.getStringFromResForName("how_to_" + activityData.activityType));
        setOnClickListener(context.getString(R.string.ok), null);
        hideCancelButton();
        setCanceledOnTouchOutside(true);
    }
}
