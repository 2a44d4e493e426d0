/*
 * Keeps at most one non-cancelable spinner dialog in a static field. show() closes any earlier
 * spinner first, and dismiss() closes the spinner if it is showing and always forgets it.
 */
package com.alsavio.fitnessfamily.Views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.alsavio.fitnessfamily.R;

/**
 * One app-wide spinner: show() replaces any spinner still up, dismiss() closes it.
 */
public class AppProgressDialog {

    private static Dialog sDialog;

    public static void show(Context context) {
        dismiss();
        sDialog = new Dialog(context, R.style.Theme_Dialog_WithAnimation);
        sDialog.setContentView(new ProgressBar(context));
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
