package com.alsavio.fitnessfamily.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Area of the end-of-workout screen that the layout places under the titles. The screen reads it
 * only to wait for its layout; it holds no content of its own.
 */
public class WorkoutDetailsView extends LinearLayout {

    public WorkoutDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
