package com.alsavio.fitnessfamily.Views;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alsavio.fitnessfamily.R;

/**
 * Puts a touch ripple over a view's background on API 21 and above; older systems keep the plain
 * background. Usage: on(view).setColor(color).create().
 */
public class LollipopAndAboveRippleView {

    private View mView;
    private int mColor;

    private LollipopAndAboveRippleView(View view) {
        mView = view;
        mColor = ContextCompat.getColor(view.getContext(), R.color.ripple_default);
    }

    public static LollipopAndAboveRippleView on(View view) {
        return new LollipopAndAboveRippleView(view);
    }

    public LollipopAndAboveRippleView setColor(int color) {
        mColor = color;
        return this;
    }

    /**
     * The background stays as the ripple's content; a view without one gets a mask so the ripple
     * stays within the view's bounds.
     */
    public void create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable background = mView.getBackground();
            Drawable mask = background == null ? new ColorDrawable(Color.WHITE) : null;
            mView.setBackground(new RippleDrawable(ColorStateList.valueOf(mColor), background, mask));
        }
    }
}
