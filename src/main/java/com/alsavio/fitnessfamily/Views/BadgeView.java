/*
 * Shows a workout's badge image followed by a caption in a LinearLayout.
 * setVisualContentForWorkout rebuilds the children on each call: it clears them, asks
 * AppearanceManager for an image container, and adds that container and then the caption view.
 * When the workout has no badge name, it hides itself instead. setVisualContentForWinsDisplay runs
 * the same build in vertical, clickable form, rewrites the caption onto two lines and centres
 * every leaf view.
 */
package com.alsavio.fitnessfamily.Views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.AppearanceManager;
import com.alsavio.fitnessfamily.R;

/**
 * Basic badge Views.
 */
public class BadgeView extends LinearLayout {

    /**
     * Created once in the constructor and reused. removeAllViews detaches it so it can be added
     * again on each rebuild.
     */
    private FitnessTextView mBadgeText;
    /**
     * Null until content is first set; getBadgeName relies on that.
     */
    private WorkoutInfo mWorkoutInfo;
    /**
     * Null until a named badge has been rendered; getImageContainer covers the null case.
     */
    private FrameLayout  imageContainer;
    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The caption view is created but not added until content is set.
     */
    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        mBadgeText = new FitnessTextView(context);
        mBadgeText.setFont("titillium_regular");
    }

    public void setVisualContentForWorkout(WorkoutInfo workoutInfo, boolean isAchieved, AppearanceManager.BadgeSize badgeSize) {
        // Plain, non-clickable variant.
        setVisualContentForWorkout(workoutInfo, isAchieved, badgeSize, false);
    }
    public void setVisualContentForWorkout(WorkoutInfo workoutInfo, boolean isAchieved, AppearanceManager.BadgeSize badgeSize, boolean isClickable) {
        // Clearing first keeps repeated calls from stacking views and frees mBadgeText from its
        // old parent, because addView throws for a child that still has a parent.
        removeAllViews();
        setVisibility(VISIBLE);
        mWorkoutInfo = workoutInfo;
        if (!TextUtils.isEmpty(workoutInfo.badgeName)) {
            // The uppercased badge name goes on the first line and the uppercased "badge" string
            // on the second.
            String badgeText = mWorkoutInfo.badgeName.toUpperCase() + "\n" + getContext().getString(R.string.badge).toUpperCase();
            mBadgeText.setText(badgeText);
            mBadgeText.setTextColor(Color.WHITE);
            // Badges not yet earned are drawn at 70% opacity.
            mBadgeText.setAlpha(isAchieved ? 1.0f : 0.7f);
            TypedValue outValue = new TypedValue();
            // The dimension is read as a raw float and used as a dp text size.
            getResources().getValue(R.dimen.great_apps_badge_text_size, outValue, true);
            float fontSize = outValue.getFloat();
            // The achieved flag is passed inverted to the appearance manager.
            imageContainer = AppearanceManager.sharedInstance().combinedBadgeImgForWorkoutID(getContext(), mWorkoutInfo, !isAchieved, badgeSize);
            // Only the medium size uses the resource value; any other size uses a fixed 30dp.
            fontSize = badgeSize.equals(AppearanceManager.BadgeSize.BadgeSizeMedium) ? fontSize : 30.0f;
            mBadgeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            addView(imageContainer);
            addView(mBadgeText);
            if (isClickable && isAchieved) {
                // The ripple goes on the container's first child, and only for earned badges in
                // clickable mode.
                LollipopAndAboveRippleView.on(imageContainer.getChildAt(0)).setColor(Color.parseColor("#800493D4")).create();
            }
            ((LinearLayout.LayoutParams)mBadgeText.getLayoutParams()).setMargins(getOrientation() == HORIZONTAL ? FitnessUtils.dpToPix(8) : 0, getOrientation() == HORIZONTAL ? 0 : 10 , 0, 0);
        } else {
            // INVISIBLE rather than GONE, so the badge's slot keeps its space in the layout.
            setVisibility(INVISIBLE);
        }
    }

    public void setVisualContentForWinsDisplay(WorkoutInfo workoutInfo, boolean isAchieved, AppearanceManager.BadgeSize badgeSize) {
        // Vertical orientation is set before the build, so the caption margin there takes the
        // vertical branch (top margin 10).
        setOrientation(LinearLayout.VERTICAL);
        setVisualContentForWorkout(workoutInfo, isAchieved, badgeSize, true);
        // With no badge name the view was left INVISIBLE and holds no text to arrange.
        if (TextUtils.isEmpty(mWorkoutInfo.badgeName)) return;
        String s = mWorkoutInfo.badgeName.toUpperCase();
        String[] split = s.split(" ");
        // A first word longer than five characters, when a second word exists, puts the first two
        // words on separate lines and drops any later words. Otherwise the whole name gets a
        // trailing newline. "MARATHON MASTER CLASS" becomes "MARATHON\nMASTER", while "IRON WILL"
        // becomes "IRON WILL\n" because "IRON" has only 4 characters. The "BADGE" line is dropped
        // in both cases.
        s = split[0].length() > 5 && split.length > 1 ? split[0] + "\n" + split[1] : s  + "\n";
        mBadgeText.setText(s);
        mBadgeText.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        mBadgeText.setGravity(Gravity.CENTER_HORIZONTAL);
        // A fixed two lines keeps captions of different lengths the same height.
        mBadgeText.setLines(2);
        ((LinearLayout.LayoutParams)mBadgeText.getLayoutParams()).setMargins(0, 8, 0, 0);
        alignAllViewsToCenterOfParent(this);
    }

    public void setTextVisibility(int visibility){
        mBadgeText.setVisibility(visibility);
    }

    public String getBadgeName(){
        // Returns an empty string before any content is set.
        return mWorkoutInfo != null ? mWorkoutInfo.badgeName : "";
    }

    public void setTextSize(int textSize){
        mBadgeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * Recurses through ViewGroups and sets centre gravity only on leaf views. A leaf whose parent
     * is neither a LinearLayout nor a FrameLayout is left unchanged.
     */
    private void alignAllViewsToCenterOfParent(View v) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i<((ViewGroup) v).getChildCount(); i++) {
                alignAllViewsToCenterOfParent(((ViewGroup) v).getChildAt(i));
            }
        } else {
            if (v.getParent() instanceof LinearLayout) {
                ((LinearLayout.LayoutParams) v.getLayoutParams()).gravity = Gravity.CENTER;
            } else if (v.getParent() instanceof FrameLayout) {
                ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity = Gravity.CENTER;
            }
        }
    }

    public FrameLayout getImageContainer() {
        // Callers get a new, detached FrameLayout when no badge image was built, so they never
        // receive null.
        return imageContainer == null ? new FrameLayout(getContext()) : imageContainer;
    }


}
