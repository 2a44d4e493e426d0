/*
 * Draws a fixed-size strip of text cells over a dark background. The constructor puts a workout
 * cell first, appends the caller's cells after it, and builds two paints: a large white bold one
 * for values and a smaller secondary-colour regular one for titles. onMeasure asks for 960x140
 * unless the parent dictates otherwise. onDraw gives every cell an equal share of the width and
 * centres each value above its upper-cased title.
 */
package com.alsavio.fitnessfamily.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alsavio.fitnessfamily.DataModel.HistoryData;
import com.alsavio.fitnessfamily.Managers.AppearanceManager;
import com.alsavio.fitnessfamily.R;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Strip of data cells that FitnessUtils.getMapViewForShare draws over the lower part of a shared
 * route map: first the workout (W/D over its date), then the given cells, each a value over its
 * title.
 */
public class MapShareView extends View {

    // The share image is 960x504 px and the strip covers its lower 140 px.
    private static final int WIDTH = 960;
    private static final int HEIGHT = 140;

    /**
     * Always holds at least the workout cell, so onDraw never divides the width by zero.
     */
    private ArrayList<MapShareCell> mCells = new ArrayList<>();
    private Paint mValuePaint;
    private Paint mTitlePaint;

    public MapShareView(Context context, ArrayList<MapShareCell> cells, HistoryData historyData) {
        super(context);
        // The title is the short-style date in the default locale, and the value joins week and
        // day, e.g. week 3 day 2 gives "W3D2".
        mCells.add(new MapShareCell(DateFormat.getDateInstance(DateFormat.SHORT).format(historyData.completionDate),
                "W" + historyData.workOutInfo.weekNumber + "D" + historyData.workOutInfo.dayNumber));
        // The caller's cells follow the workout cell, so they are drawn to its right in list
        // order.
        mCells.addAll(cells);

        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Centre alignment makes the x given to drawText the middle of the text, which onDraw sets
        // to the cell centre.
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextSize(48);
        mValuePaint.setTypeface(AppearanceManager.sharedInstance().getTypefaceForFontType(AppearanceManager.FontsType.FontTypeBold));

        // Copying the value paint keeps anti-aliasing and centre alignment; colour, size and
        // typeface are then overridden.
        mTitlePaint = new Paint(mValuePaint);
        mTitlePaint.setColor(ContextCompat.getColor(context, R.color.dialog_text_secondary));
        mTitlePaint.setTextSize(22);
        mTitlePaint.setTypeface(AppearanceManager.sharedInstance().getTypefaceForFontType(AppearanceManager.FontsType.FontTypeRegular));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact spec the parent's size wins; with an at-most spec the result is the
        // smaller of the two; unspecified keeps 960x140.
        setMeasuredDimension(resolveSize(WIDTH, widthMeasureSpec), resolveSize(HEIGHT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.map_data_background));
        // E.g. four given cells plus the workout cell make 5 cells at 960 px, 192 px each.
        float cellWidth = getWidth() / (float) mCells.size();
        for (int i = 0; i < mCells.size(); i++) {
            // Cell centres for that example: 96, 288, 480, 672, 864.
            float x = cellWidth * (i + 0.5f);
            // y is the text baseline: values sit at half height (70 px of 140), titles at 82%
            // (about 115 px).
            canvas.drawText(mCells.get(i).value, x, getHeight() * 0.5f, mValuePaint);
            canvas.drawText(mCells.get(i).title.toUpperCase(), x, getHeight() * 0.82f, mTitlePaint);
        }
    }

    /**
     * One cell of the strip.
     */
    public static class MapShareCell {
        public String title;
        public String value;

        public MapShareCell(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }
}
