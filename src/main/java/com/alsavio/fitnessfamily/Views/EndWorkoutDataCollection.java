/*
 * Builds a horizontal row of cells in code. setData replaces every child with one evenly weighted
 * cell per title/value pair, each showing a large bold value above a small uppercase title.
 * addShareCell appends a fixed-size share icon after the cells and removeShareCell takes it off.
 * setVisualForMap only changes the row's background.
 */
package com.alsavio.fitnessfamily.Views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.AppearanceManager;
import com.alsavio.fitnessfamily.R;

import java.util.ArrayList;

/**
 * Row of equally wide data cells on the end-of-workout screen, each a value over its title. While
 * the route map is open it can end with a share cell.
 */
public class EndWorkoutDataCollection extends LinearLayout {

    private ImageView mShareCell;

    public EndWorkoutDataCollection(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Replaces the cells with one per entry, each a String[]{title, value}.
     */
    public void setData(ArrayList<String[]> values) {
        // This also drops a share cell added earlier, while mShareCell still points at it, so
        // addShareCell must be called again after new data.
        removeAllViews();
        for (String[] value : values) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // value[1] is the value and value[0] the title; an entry shorter than two items
            // throws.
            cell.addView(createText(value[1], 20, AppearanceManager.FontsType.FontTypeBold, Color.WHITE));
            cell.addView(createText(value[0].toUpperCase(), 12, AppearanceManager.FontsType.FontTypeRegular,
                    ContextCompat.getColor(getContext(), R.color.dialog_text_secondary)));
            // Width 0 with weight 1 splits the row evenly: three cells each get a third of the
            // space left beside the share cell.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Map style: the cells sit on a dark translucent strip over the route.
     */
    public void setVisualForMap() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.map_data_background));
    }

    public void addShareCell(View.OnClickListener listener) {
        // Removing any earlier share cell first keeps at most one on the row.
        removeShareCell();
        mShareCell = new ImageView(getContext());
        mShareCell.setImageResource(R.drawable.share_button);
        mShareCell.setContentDescription(getContext().getString(R.string.share_with));
        mShareCell.setOnClickListener(listener);
        // The icon is a 40 dp square with 8 dp on each side, so it takes 56 dp of the row's width.
        int size = FitnessUtils.dpToPix(40);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(FitnessUtils.dpToPix(8), 0, FitnessUtils.dpToPix(8), 0);
        addView(mShareCell, params);
        LollipopAndAboveRippleView.on(mShareCell).create();
    }

    public void removeShareCell() {
        if (mShareCell != null) {
            removeView(mShareCell);
            mShareCell = null;
        }
    }

    private TextView createText(String text, int sizeDp, AppearanceManager.FontsType fontType, int color) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTypeface(AppearanceManager.sharedInstance().getTypefaceForFontType(fontType));
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
