/*
 * Fills the list with one row per history entry, in reverse array order. Each row shows the
 * workout's week and day, the completion date and its rep count. Every row has a share button, and
 * rows with a recorded route open that entry in MapDetailsActivity.
 */
package com.alsavio.fitnessfamily.ActivitiesAndFragments;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.alsavio.fitnessfamily.DataModel.HistoryData;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.R;
import com.alsavio.fitnessfamily.Views.HistoryShareDialog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The workout history, newest first, with date and reps. Each entry can be shared; one with a
 * route opens it on the map.
 */
public class HistoryFragment extends BaseListFragment {

    @Override
    protected void fillList() {
        ArrayList<HistoryData> historyArray = DataManager.sharedInstance().getHistoryArray();
        // Walks the array from its last index down to 0, so the last stored entry becomes the top
        // row; an empty history adds no rows.
        for (int i = historyArray.size() - 1; i >= 0; i--) {
            addHistoryRow(historyArray.get(i));
        }
    }

    private void addHistoryRow(final HistoryData historyData) {
        String title = getString(R.string.main_workout_title, historyData.workOutInfo.weekNumber.intValue(), historyData.workOutInfo.dayNumber.intValue());
        // getRepsInHistoryArray takes a list, so the single entry is wrapped in a one-element list
        // to count its reps alone.
        int reps = DataManager.sharedInstance().getRepsInHistoryArray(new ArrayList<>(Collections.singletonList(historyData)));
        // The date uses the device's medium date format.
        String detail = getString(R.string.main_history_detail, DateFormat.getMediumDateFormat(getActivity()).format(historyData.completionDate), reps);

        View.OnClickListener openRoute = null;
        // A route needs at least two points, as on the end-of-workout screen.
        if (historyData.runLocationPointsArray != null && historyData.runLocationPointsArray.size() >= 2) {
            openRoute = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MapDetailsActivity.class);
                    // Only the history id is passed on; the map screen uses it to find the entry.
                    intent.putExtra(MapDetailsActivity.KEY_HISTORY_DATA_ID, historyData.historyID);
                    startActivity(intent);
                }
            };
        }
        View row = addRow(title, detail, openRoute);
        // The row's action view is reused as the share button and set visible here.
        TextView shareButton = FitnessUtils.findView(row, R.id.item_row_action);
        shareButton.setText(R.string.main_share);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app info is looked up by the workout's ownerAppId rather than taken for this
                // app.
                new HistoryShareDialog(getActivity(), historyData, DataManager.sharedInstance().getFitnessClubAppInfoForBundle(historyData.workOutInfo.ownerAppId)).show();
            }
        });
    }
}
