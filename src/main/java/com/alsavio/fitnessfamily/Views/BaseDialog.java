package com.alsavio.fitnessfamily.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that keeps the activity it was opened from, which the share helpers need.
 */
public class BaseDialog extends Dialog {

    protected Activity mActivity;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
