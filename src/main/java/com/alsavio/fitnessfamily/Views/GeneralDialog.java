/*
 * Builds a popup from the general dialog layout and wires its two buttons. The main button calls
 * the stored listener, if there is one, with BUTTON_POSITIVE and then closes the dialog; cancel
 * just closes it. The setters return the dialog so calls can be chained, and they can be called
 * after construction because they only change views already found.
 */
package com.alsavio.fitnessfamily.Views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.R;

/**
 * Popup with a title, a message, a button and a cancel button. The button calls its listener, when
 * there is one, and closes the popup; cancel only closes it.
 */
public class GeneralDialog extends BaseDialog {

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvButton;
    private TextView tvCancel;
    private DialogInterface.OnClickListener mClickListener;

    public GeneralDialog(Activity activity) {
        // The Activity also serves as the dialog's context; storing it through setActivity is what
        // this constructor adds over the protected one.
        this((Context) activity);
        setActivity(activity);
    }

    /**
     * For the popups that open from a plain context (how-to and motivation).
     */
    protected GeneralDialog(Context context) {
        super(context, R.style.Theme_Dialog_WithAnimation);
        // This has to come before setContentView, because a window feature cannot be requested
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_general, null);
        tvTitle = FitnessUtils.findView(view, R.id.tv_general_dialog_title);
        tvMessage = FitnessUtils.findView(view, R.id.tv_general_dialog_message);
        tvButton = FitnessUtils.findView(view, R.id.tv_general_dialog_button);
        tvCancel = FitnessUtils.findView(view, R.id.tv_general_dialog_cancel);

        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(GeneralDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                // The dialog closes after the listener returns, so the listener runs while the
                // dialog is still open.
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LollipopAndAboveRippleView.on(tvButton).create();
        LollipopAndAboveRippleView.on(tvCancel).create();
        setContentView(view);
    }

    public GeneralDialog setTitleCustom(String title) {
        tvTitle.setText(title);
        return this;
    }

    public GeneralDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public GeneralDialog setOnClickListener(String buttonText, DialogInterface.OnClickListener clickListener) {
        tvButton.setText(buttonText);
        // A null listener leaves the button only closing the dialog.
        mClickListener = clickListener;
        return this;
    }

    public void hideCancelButton() {
        tvCancel.setVisibility(View.GONE);
    }
}
