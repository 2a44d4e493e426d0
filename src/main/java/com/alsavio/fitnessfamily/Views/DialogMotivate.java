package com.alsavio.fitnessfamily.Views;

import android.content.Context;

import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.R;

import java.util.Random;

/**
 * Popup at the start of a workout: the workout's "W<week>D<day>" and a random line of array
 * "motivation_lines".
 */
public class DialogMotivate extends GeneralDialog {

    public DialogMotivate(Context context, WorkoutInfo workout) {
        super(context);
        String[] lines = FitnessUtils.getStringArrayFromResForName("motivation_lines");
        setTitleCustom("W" + workout.weekNumber + "D" + workout.dayNumber);
        setMessage(lines[new Random().nextInt(lines.length)]);
        setOnClickListener(context.getString(R.string.dialog_motivate_start), null);
        hideCancelButton();
        setCanceledOnTouchOutside(true);
    }
}
