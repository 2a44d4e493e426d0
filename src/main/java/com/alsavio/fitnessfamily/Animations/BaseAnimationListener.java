package com.alsavio.fitnessfamily.Animations;

import android.view.animation.Animation;

/**
 * Animation listener with empty methods, so a subclass overrides only the calls it needs.
 */
public abstract class BaseAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
