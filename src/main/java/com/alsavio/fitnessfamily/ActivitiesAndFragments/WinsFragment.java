/*
 * Builds the wins list from every level of the current plan, not just the current one, adding a
 * BadgeView for each workout that has a badgeID. A badge is lit when any history entry has that
 * workout's id. Only lit badges respond to taps, which open BadgeViewDialog with the matching
 * entry and this app's info.
 */
package com.alsavio.fitnessfamily.ActivitiesAndFragments;

import android.view.View;
import android.widget.LinearLayout;

import com.alsavio.fitnessfamily.DataModel.HistoryData;
import com.alsavio.fitnessfamily.DataModel.LevelData;
import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.AppearanceManager;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.Views.BadgeView;
import com.alsavio.fitnessfamily.Views.BadgeViewDialog;

/**
 * Every badge of the plan, achieved ones lit; an achieved badge opens its dialog with the history
 * entry that earned it.
 */
public class WinsFragment extends BaseListFragment {

    @Override
    protected void fillList() {
        // Plan order sets the badge order: level by level, then workout by workout.
        for (LevelData level : DataManager.sharedInstance().currentWorkoutPlan.levelsArray) {
            for (WorkoutInfo workout : level.workoutsArray) {
                if (workout.badgeID != null) {
                    addBadge(workout);
                }
            }
        }
    }

    private void addBadge(WorkoutInfo workout) {
        // The first time the workout was done is when its badge was earned.
        HistoryData earnedHistory = null;
        // Scans the history in stored order and stops at the first match; if nothing matches,
        // earnedHistory stays null and the badge stays unlit and untappable.
        for (HistoryData historyData : DataManager.sharedInstance().getHistoryArray()) {
            // The ids are Number objects, so they are compared through intValue rather than by
            // reference.
            if (historyData.workoutID.intValue() == workout.workoutID.intValue()) {
                earnedHistory = historyData;
                break;
            }
        }
        BadgeView badgeView = new BadgeView(getActivity());
        badgeView.setVisualContentForWinsDisplay(workout, earnedHistory != null, AppearanceManager.BadgeSize.BadgeSizeMedium);
        if (earnedHistory != null) {
            // A final copy lets the anonymous listener capture the entry.
            final HistoryData badgeHistory = earnedHistory;
            badgeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses this app's info, whereas a history share looks up the workout's owner
                    // app.
                    new BadgeViewDialog(getActivity(), badgeHistory, DataManager.sharedInstance().getFitnessClubAppInfoForThisApp()).show();
                }
            });
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 16dp gap above each badge, converted to pixels.
        layoutParams.topMargin = FitnessUtils.dpToPix(16);
        listContainer.addView(badgeView, layoutParams);
    }
}
