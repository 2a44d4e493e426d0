/*
 * Draws the certificate onto a canvas the caller supplies: the frame stretched to the set width
 * and height, then five centred text lines whose positions and sizes are fractions of that height.
 * Width and height must be set before draw. The program and level come from the shared data
 * manager, and the fonts come from the appearance manager.
 */
package com.alsavio.fitnessfamily.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.alsavio.fitnessfamily.DataModel.LevelData;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.AppearanceManager;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * The certificate image: the frame, then centred lines of title, user name, program, level (the
 * current one) and today's date. Text sizes follow the paper's height.
 */
public class CertificatePaper {

    private String mUserName;
    private int mWidth;
    private int mHeight;

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void draw(Canvas canvas, Context context, Drawable frame) {
        // The frame fills the whole paper and is drawn first, so the text lands on top of it.
        frame.setBounds(0, 0, mWidth, mHeight);
        frame.draw(canvas);

        DataManager dataManager = DataManager.sharedInstance();
        // currentLevelID is used directly as a list index into the current plan's levels.
        LevelData level = dataManager.currentWorkoutPlan.levelsArray.get(dataManager.appSettings.currentLevelID);
        String program = FitnessUtils.getLocalizedAppNameFromEn(dataManager.getFitnessClubAppInfoForThisApp().appName);
        AppearanceManager appearance = AppearanceManager.sharedInstance();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.rgb(62, 39, 35));
        // The fractions are of the height: on a paper 1000 pixels high the title has its baseline
        // at 220 with text size 70, and the name has its baseline at 440 with size 110.
        drawLine(canvas, paint, context.getString(R.string.certificate_paper_title).toUpperCase(), 0.22f, 0.07f,
                appearance.getTypefaceForFontType(AppearanceManager.FontsType.FontTypeBold));
        drawLine(canvas, paint, mUserName, 0.44f, 0.11f,
                appearance.getTypefaceForFontType(AppearanceManager.FontsType.FontTypeBold));
        drawLine(canvas, paint, context.getString(R.string.certificate_paper_completed, program), 0.58f, 0.05f,
                appearance.getTypefaceForFontType(AppearanceManager.FontsType.FontTypeRegular));
        drawLine(canvas, paint, context.getString(R.string.certificate_paper_level, level.levelDifficultyName), 0.67f, 0.05f,
                appearance.getTypefaceForFontType(AppearanceManager.FontsType.FontTypeRegular));
        drawLine(canvas, paint, DateFormat.getDateInstance(DateFormat.LONG).format(new Date()), 0.82f, 0.04f,
                appearance.getTypefaceForFontType(AppearanceManager.FontsType.FontTypeLight));
    }

    /**
     * One centred line; its baseline and text size are fractions of the paper's height.
     */
    private void drawLine(Canvas canvas, Paint paint, String text, float baseline, float textSize, Typeface typeface) {
        paint.setTypeface(typeface);
        paint.setTextSize(mHeight * textSize);
        // x is the middle of the width because the paint is centre-aligned; y is the text's
        // baseline, not its top.
        canvas.drawText(text, mWidth / 2f, mHeight * baseline, paint);
    }
}
