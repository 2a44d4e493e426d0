package com.alsavio.fitnessfamily.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that takes one of the app's fonts by name.
 */
public class FitnessTextView extends TextView {

    public FitnessTextView(Context context) {
        super(context);
    }

    public FitnessTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses the asset font "<name>.otf", e.g. "titillium_regular".
     */
    public void setFont(String name) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), name + ".otf"));
    }
}
