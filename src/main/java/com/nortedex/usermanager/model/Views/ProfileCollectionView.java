/*
 * Lays out one horizontal row of cells from a list of cell data, rebuilding every cell on each
 * setUpData call. Each cell shows the icon, value and title from its data, and a tap goes to that
 * data's listener.
 */
package com.nortedex.usermanager.model.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavio.fitnessfamily.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A row of equal cells (icon, value, title) in cellPosition order; a tap on a cell goes to its
 * listener.
 */
public class ProfileCollectionView extends LinearLayout {

    public ProfileCollectionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setUpData(ArrayList<ProfileCollectionCellData> cellsData) {
        // Removes the old cells so a repeated call replaces the row instead of appending to it.
        removeAllViews();
        // The sort runs on a copy, so the caller's list keeps its order; Collections.sort is
        // stable, so cells with equal cellPosition keep their list order.
        ArrayList<ProfileCollectionCellData> sortedData = new ArrayList<ProfileCollectionCellData>(cellsData);
        Collections.sort(sortedData, new Comparator<ProfileCollectionCellData>() {
            @Override
            public int compare(ProfileCollectionCellData first, ProfileCollectionCellData second) {
                return Integer.compare(first.cellPosition, second.cellPosition);
            }
        });
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ProfileCollectionCellData data : sortedData) {
            // The cell is inflated against this layout so it gets LinearLayout params, but it is
            // not attached yet; addView below attaches it once it is filled.
            View cell = inflater.inflate(R.layout.profile_collection_cell, this, false);
            ((ImageView) cell.findViewById(R.id.profile_collection_cell_icon)).setImageResource(data.imageResId);
            ((TextView) cell.findViewById(R.id.profile_collection_cell_value)).setText(data.value);
            ((TextView) cell.findViewById(R.id.profile_collection_cell_title)).setText(data.title);
            cell.setOnClickListener(data.getOnClickListener());
            addView(cell);
        }
    }
}
