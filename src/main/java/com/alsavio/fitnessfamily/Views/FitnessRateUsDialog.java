package com.alsavio.fitnessfamily.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.alsavio.fitnessfamily.Managers.AppearanceManager;
import com.nortedex.rateusmanager.RateUsDialog;

/**
 * The rate-us dialog in the app's fonts: bold titles and buttons, regular texts, light links.
 */
public class FitnessRateUsDialog extends RateUsDialog {

    public FitnessRateUsDialog(Context context) {
        super(context);
        // no inset frame around the content, which RateUsDialog sizes to the screen's width
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppearanceManager appearance = AppearanceManager.sharedInstance();
        setFont(appearance.getTypefaceForFontType(AppearanceManager.FontsType.FontTypeBold),
                tvSmilesTitle, tvRateUsTitle, tvFeedbackTitle, btnRate, btnYes, btnNo);
        setFont(appearance.getTypefaceForFontType(AppearanceManager.FontsType.FontTypeRegular),
                tvSmilesSubTitle, tvRateUsText, tvFeedbackSubtitle);
        setFont(appearance.getTypefaceForFontType(AppearanceManager.FontsType.FontTypeLight),
                tvDontAskMe, tvAskMeLater);
    }

    private void setFont(Typeface typeface, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
    }
}
