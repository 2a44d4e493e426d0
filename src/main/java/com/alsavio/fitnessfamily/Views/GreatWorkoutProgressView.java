/*
 * Draws a grid of the level's workouts. Given the workout just done and a row count, it fetches
 * the level's workout list, works out the number of columns and fills rows of weighted text cells
 * in order. Each cell's rounded background shows its state: a thick yellow border for the workout
 * just done, a thin white border otherwise, and a fill when the data manager reports it completed.
 */
package com.alsavio.fitnessfamily.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.AppearanceManager;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.R;

import java.util.ArrayList;

/**
 * Progress through a level on the end-of-workout screen: a grid of the level's workouts (W/D
 * cells), the completed ones filled and the one just done framed in yellow.
 */
public class GreatWorkoutProgressView extends LinearLayout {

    public GreatWorkoutProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Lays the level's workouts out left to right in the given number of rows; the last row may
     * hold fewer cells, of the same width.
     */
    public void loadWithWorkout(WorkoutInfo workout, int rows) {
        removeAllViews();
        ArrayList<WorkoutInfo> workouts = DataManager.sharedInstance().getLevelByWorkout(workout).workoutsArray;
        // Columns round up so every workout fits in the given rows: 10 workouts in 3 rows give 4
        // columns, laid out as rows of 4, 4 and 2.
        int columns = (int) Math.ceil(workouts.size() / (double) rows);
        int margin = FitnessUtils.dpToPix(4);
        LinearLayout row = null;
        for (int i = 0; i < workouts.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                // The weight sum stays at the full column count, so a short last row keeps its
                // cells the same width and leaves the remaining space empty.
                row.setWeightSum(columns);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            WorkoutInfo cellWorkout = workouts.get(i);
            // Workouts are matched by the int values of their IDs, not by object identity.
            boolean isCurrent = cellWorkout.workoutID.intValue() == workout.workoutID.intValue();

            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(margin);
            background.setStroke(FitnessUtils.dpToPix(isCurrent ? 3 : 1),
                    isCurrent ? ContextCompat.getColor(getContext(), R.color.highlight_yellow) : Color.WHITE);
            if (DataManager.sharedInstance().isCompletedByWorkoutID(cellWorkout.workoutID.intValue())) {
                background.setColor(ContextCompat.getColor(getContext(), R.color.progress_cell_done));
            }

            TextView cell = new TextView(getContext());
            cell.setText("W" + cellWorkout.weekNumber + "D" + cellWorkout.dayNumber);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.WHITE);
            cell.setTypeface(AppearanceManager.sharedInstance().getTypefaceForFontType(AppearanceManager.FontsType.FontTypeBold));
            // The same 4 dp value sets the corner radius and the margins, and doubled gives the
            // vertical padding.
            cell.setPadding(0, 2 * margin, 0, 2 * margin);
            cell.setBackground(background);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(cell, params);
        }
    }
}
