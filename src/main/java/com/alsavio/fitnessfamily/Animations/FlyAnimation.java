package com.alsavio.fitnessfamily.Animations;

import android.view.View;

import java.util.ArrayList;

/**
 * Buttons that fly out of an anchor view. build() hides the added buttons; the first start() moves
 * them from the anchor's centre out to a row on both sides of it (left to right, in the order
 * added) and shows them; the next start() brings them back to the anchor and hides them again.
 * The row stays at the anchor's height, so the buttons stay inside a parent as tall as the anchor
 * and keep getting touches.
 */
public class FlyAnimation {

    private static final int DURATION = 300;

    private View mAnchor;
    private ArrayList<View> mViews = new ArrayList<>();
    private int[] mSlots;
    private boolean isOpen = false;

    public FlyAnimation(View anchor) {
        mAnchor = anchor;
    }

    public void add(View view) {
        mViews.add(view);
    }

    /**
     * Hides the buttons and gives each a slot in the row, the anchor's own place left free: three
     * buttons take slots -2, -1 and 1, two take -1 and 1.
     */
    public void build() {
        int count = mViews.size();
        int leftCount = (count + 1) / 2;
        mSlots = new int[count];
        for (int i = 0; i < count; i++) {
            mViews.get(i).setVisibility(View.INVISIBLE);
            mSlots[i] = i < leftCount ? i - leftCount : i - leftCount + 1;
        }
    }

    /**
     * Positions are worked out on each call, once the views are laid out: a button's translation
     * to the anchor is the distance between the two centres in the window.
     */
    public void start() {
        float spacing = 1.25f * mAnchor.getWidth();
        int[] anchorLocation = new int[2];
        mAnchor.getLocationInWindow(anchorLocation);
        float anchorCenterX = anchorLocation[0] + mAnchor.getWidth() / 2f;
        float anchorCenterY = anchorLocation[1] + mAnchor.getHeight() / 2f;

        for (int i = 0; i < mViews.size(); i++) {
            final View view = mViews.get(i);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // The window location includes the current translation, so it is taken off.
            float atAnchorX = anchorCenterX - (location[0] - view.getTranslationX() + view.getWidth() / 2f);
            float atAnchorY = anchorCenterY - (location[1] - view.getTranslationY() + view.getHeight() / 2f);

            if (!isOpen) {
                view.setTranslationX(atAnchorX);
                view.setTranslationY(atAnchorY);
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
                view.animate()
                        .translationX(atAnchorX + spacing * mSlots[i])
                        .translationY(atAnchorY)
                        .alpha(1f)
                        .setDuration(DURATION);
            } else {
                view.animate()
                        .translationX(atAnchorX)
                        .translationY(atAnchorY)
                        .alpha(0f)
                        .setDuration(DURATION)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                view.setVisibility(View.INVISIBLE);
                            }
                        });
            }
        }
        isOpen = !isOpen;
    }
}
